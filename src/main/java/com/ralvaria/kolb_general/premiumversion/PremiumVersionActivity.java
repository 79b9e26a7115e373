/*
 * Shows the premium-version screen with its price. onCreate reads the price from the starting
 * intent, applies the same fullscreen, cutout and immersive window setup used elsewhere in the
 * app, and shows the price with a period label. The toolbar's navigation and the premium area hand
 * their clicks to listener objects. onWindowFocusChanged reapplies the immersive setup whenever
 * focus returns.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import analytics.AppPrefs;

import com.ralvaria.kolb_general.R;

import app.listeners.ActivityClickListener;
import app.listeners.ActivityClickListener2;

public class PremiumVersionActivity extends AppCompatActivity {


    /**
     * Set once in onCreate from the PARAM_PRICE extra and used to build the price label.
     */
    public String price;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The starting intent must carry an extras bundle; if PARAM_PRICE is absent the value is
        // null, and string concatenation then shows the text "null" in the label.
        price = getIntent().getExtras().getString("PARAM_PRICE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignore) {

            }

        }
        // Called directly because the window has no focus yet; true applies the immersive setup at
        // once.
        onWindowFocusChanged(true);
        setContentView(R.layout.premium_version);
        if (!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Navigation clicks go to the shared listener with argument 6.
        toolbar.setNavigationOnClickListener(new ActivityClickListener2(this, 6));
        TextView btnPay = findViewById(R.id.textPrice);
        // For a price "4,99" the label reads "4,99/" followed by the premium_version_period
        // string.
        btnPay.setText(price + "/" + getString(R.string.premium_version_period));
        ((LinearLayout) findViewById(R.id.layoutPremium)).setOnClickListener(new ActivityClickListener(this, 2));
        View mainLayout = (LinearLayout) findViewById(R.id.layoutMain);
        int margin = AppPrefs.getInstance(this).getSafeMargin();
        // A positive safe margin pads the toolbar and the content equally on left and right; any
        // exception while padding is ignored, which keeps the inflated padding.
        if (margin > 0)
            try {
                toolbar.setPadding(margin, 0, margin, 0);
                mainLayout.setPadding(margin, 0, margin, 0);
            } catch (Exception ignore) {

            }
    }

    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        // On each focus gain, lays the content out behind the system bars, hides them, and lets a
        // swipe show them briefly.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = window.getDecorView();
            // The compat controller picks the implementation matching the running API level.
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            // From API 28 on, also reapplies the cutout mode and lets the window lay out beyond
            // the screen limits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }

    }

}
