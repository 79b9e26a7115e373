package com.ralvaria.kolb_general.premiumversion;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import analytics.AppPrefs;

import controllers.InsetsControllerBase;

import fretGap.BaseScreen;

import insets.Api26WindowInsets;
import insets.Api30WindowInsets;
import insets.LegacyWindowInsets;
import insets.WindowLayoutHelper;

import app.listeners.ActivityClickListener;
import app.listeners.ActivityClickListener2;

public class PremiumVersionActivity extends BaseScreen {


    public String price;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        // The launching intent must carry extras. If PARAM_PRICE is missing, price is null.
        price = getIntent().getExtras().getString("PARAM_PRICE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignore) {

            }

        }
        // Applies the insets setup before the layout is inflated and before any real focus event.
        onWindowFocusChanged(true);
        setContentView(2131558565);
        if (!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Toolbar toolbar = findViewById(2131362623);
        L(toolbar);
        I().m(true);
        I().n();
        toolbar.setNavigationOnClickListener(new ActivityClickListener2(this, 6));
        TextView btnPay = findViewById(2131362595);
        // For example, a price of "4.99" gives "4.99/" followed by the resource text.
        btnPay.setText(price + "/" + getString(2131886456));
        ((LinearLayout) findViewById(2131362298)).setOnClickListener(new ActivityClickListener(this, 2));
        // The view must really be a LinearLayout. This cast is outside the try below.
        View mainLayout = (LinearLayout) findViewById(2131362293);
        int margin = AppPrefs.getInstance(this).getSafeMargin();
        if (margin > 0)
            try {
                toolbar.setPadding(margin, 0, margin, 0);
                mainLayout.setPadding(margin, 0, margin, 0);
            } catch (Exception ignore) {

            }
    }

    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the insets and cutout setup is applied again after the
        // window regains focus.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowLayoutHelper.setFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = window.getDecorView();
            InsetsControllerBase insetsController;
            // Pick the insets controller matching the running API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insetsController = new Api30WindowInsets(window);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                insetsController = new Api26WindowInsets(window, decorView);
            } else {
                insetsController = new LegacyWindowInsets(window, decorView);
            }

            insetsController.unsupported();
            insetsController.stub();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }

    }

}
