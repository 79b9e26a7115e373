/*
 * Shows a full-screen exit screen that hosts a shared, already-built ad view and closes on either
 * button. onCreate sets fullscreen and cutout flags, forces immersive mode, then loads the layout.
 * It then applies the stored safe margin and moves AdViewCache.adView from any previous
 * LinearLayout parent into this screen. Both buttons only finish the activity.
 */
package com.ralvaria.kolb_general.ads;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import analytics.AppPrefs;

import br.com.dalvelio.realguitar.R;

import common.AdViewCache;

public class ExitAd extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drawing into the display cutout area is available only from API 28, hence the version
        // check; failures are ignored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }catch (Exception ignored) {}
        }
        // Called directly so the bars are hidden before the first real focus event arrives.
        onWindowFocusChanged(true);
        setContentView(R.layout.activity_exit_ad);
        // Landscape is forced unless the stored preference allows rotation.
        if(!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        LinearLayout layoutContent = findViewById(R.id.layoutContent);
        int margin = AppPrefs.getInstance(this).getSafeMargin();
        // Only a positive margin is applied, as left and right padding; zero or negative leaves
        // the layout's own padding.
        if(margin > DEFAULT_VALUE) {
            try {
                layoutContent.setPadding(margin, DEFAULT_VALUE, margin, DEFAULT_VALUE);
            }catch (Exception ignored) {}
        }

        try{
            LinearLayout adLayout = findViewById(R.id.adLayout);
            if(AdViewCache.adView != null) {
                // A view can have only one parent, so it is detached first. A parent that is not a
                // LinearLayout makes the cast throw; the catch swallows this and leaves adLayout
                // without the ad.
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
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                Window w = getWindow();
                View v = getWindow().getDecorView();
                // The compat controller picks the implementation by API level.
                WindowInsetsControllerCompat window = new WindowInsetsControllerCompat(w, v);
                window.hide(WindowInsetsCompat.Type.systemBars());
                window.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

                // Re-applies the cutout mode and also lets the window extend past screen limits on
                // API 28 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().getAttributes().layoutInDisplayCutoutMode
                            = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        }catch (Exception ignore){}
    }
}
