package com.ralvaria.kolb_general.ads;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k0_2;

import br.com.dalvelio.realguitar.R;

import common.AdViewCache;
import common.AppSettings;

import systembars.SystemBarsController;

import windowcompat.DecorFitHelper;
import windowcompat.SystemBarsControllerApi26;
import windowcompat.SystemBarsControllerApi30;
import windowcompat.SystemBarsControllerLegacy;

/**
 * Full-screen exit screen that can show the cached ad; both buttons only close it.
 */
public class ExitAd extends base.BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                k0_2.j(getWindow().getAttributes());
            }catch (Exception ignored) {}
        }
        // Applies the immersive setup right away instead of waiting for the first focus event.
        onWindowFocusChanged(true);
        setContentView(R.layout.activity_exit_ad);
        if(!AppSettings.getInstance(this).isPortraitEnabled())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        LinearLayout layoutContent = findViewById(R.id.layoutContent);
        int margin = AppSettings.getInstance(this).getSideMargin();
        // Only a positive margin pads the sides; top and bottom stay 0.
        if(margin > DEFAULT_VALUE) {
            try {
                layoutContent.setPadding(margin, DEFAULT_VALUE, margin, DEFAULT_VALUE);
            }catch (Exception ignored) {}
        }

        try{
            LinearLayout adLayout = findViewById(R.id.adLayout);
            // A view can have only one parent, so the cached ad is detached before it is added
            // here. If the old parent is not a LinearLayout, the cast fails, the catch swallows
            // it, and no ad is shown.
            if(AdViewCache.adView != null) {
                if(AdViewCache.adView.getParent() != null)
                    ((LinearLayout)AdViewCache.adView.getParent()).removeView(AdViewCache.adView);
                adLayout.addView(AdViewCache.adView);
            }
        }catch (Exception ignored){}

        LinearLayout btYes = findViewById(R.id.btYes);
        LinearLayout btNo = findViewById(R.id.btNo);
        btYes.setOnClickListener(v -> finish());
        btNo.setOnClickListener(v -> finish());
    }


    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus) {
                DecorFitHelper.setDecorFitsSystemWindows(getWindow(), false);
                Window w = getWindow();
                View v = getWindow().getDecorView();
                SystemBarsController window;
                // Picks the controller by API level: 30 and up, 26 to 29, or older.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window = new SystemBarsControllerApi30(w);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window = new SystemBarsControllerApi26(w, v);
                } else {
                    window = new SystemBarsControllerLegacy(w, v);
                }
                window.hideSystemBars();
                window.applyImmersiveBehavior();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    k0_2.j(getWindow().getAttributes());
                    // Lets the window extend past the screen bounds, on API 28 and up only.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        }catch (Exception ignore){}
    }
}
