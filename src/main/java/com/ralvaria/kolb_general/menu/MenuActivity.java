package com.ralvaria.kolb_general.menu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import actions.MenuInfoListener;
import actions.MenuLinkListener;
import actions.MenuNavigationListener;
import actions.MenuPromoListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import analytics.AppPrefs;

import com.ralvaria.kolb_general.R;

import app.listeners.ActivityClickListener2;

import java.util.Calendar;

public class MenuActivity extends AppCompatActivity {

    /**
     * Tries the app's own URI scheme first; if no installed activity handles it,
     * ActivityNotFoundException falls through to the https address, which a browser can open, so
     * the same profile opens either way.
     */
    public static void openInstagram(Context c) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=examplestudio")));
        } catch (ActivityNotFoundException ae) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/examplestudio/")));
        }
    }


    /**
     * Same two-step pattern as openInstagram: the app scheme first, then the web address of the
     * same channel.
     */
    public static void openYouTube(Context c) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("youtube://channel/UCexamplechannel")));
        } catch (ActivityNotFoundException ae) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCexamplechannel")));
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar through the window flag, on top of the insets controller work done
        // in onWindowFocusChanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cutout modes exist only from API 28 (P); SHORT_EDGES lets the layout extend into the
        // cutout area along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignore) {

            }

        }
        // The window has no focus yet during onCreate, so this direct call with true applies the
        // immersive setup now instead of waiting for the first focus callback.
        onWindowFocusChanged(true);
        setContentView(R.layout.activity_menu);
        // When isDeviceRotate is false the screen is locked to landscape; when true the requested
        // orientation is left as it is.
        if (!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Only a positive margin is applied, as equal left and right padding on the root layout;
        // zero or a negative value keeps the inflated padding.
        int margin = AppPrefs.getInstance(this).getSafeMargin();
        if (margin > 0) {
            findViewById(R.id.layoutMenuMain).setPadding(margin, 0, margin, 0);
        }
        // If the package lookup fails, pinfo stays null and the version part of the line stays an
        // empty string.
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String versionName = "";
        if (pinfo != null) versionName = pinfo.versionName;
        String appTitle = getString(R.string.app_name);
        String appShortDesc = getString(R.string.menu_version);
        // menu_year is a format string that receives the current calendar year as its argument.
        String year =  getString(R.string.menu_year, Calendar.getInstance().get(Calendar.YEAR));
        // Produces "<app name> - <version label>: <versionName> © <year text>" followed by the
        // fixed studio name.
        String appInfo = appTitle + " - " + appShortDesc + ": " + versionName +" © " + year + " Example Studio";
        ((TextView)findViewById(R.id.textVersion)).setText(appInfo);
        // For premium users, two views looked up by raw resource id are removed from the layout
        // with GONE.
        if (AppPrefs.getInstance(this).isPremium()){
            findViewById(2131362295).setVisibility(View.GONE);
            findViewById(2131362298).setVisibility(View.GONE);
        }
        // Each listener class is used twice: argument 0 for the layout rows and the close button,
        // argument 1 for the icon buttons.
        findViewById(R.id.btnClose).setOnClickListener(new MenuNavigationListener(this, 0));
        findViewById(R.id.layoutSettings).setOnClickListener(new MenuInfoListener(this, 0));
        findViewById(R.id.layoutRate).setOnClickListener(new MenuLinkListener(this, 0));
        findViewById(R.id.layoutFreeApps).setOnClickListener(new MenuPromoListener(this, 0));
        findViewById(R.id.layoutPremium).setOnClickListener(new ActivityClickListener2(this, 5));
        findViewById(R.id.btnInstagram).setOnClickListener(new MenuNavigationListener(this, 1));
        findViewById(R.id.btnSettings).setOnClickListener(new MenuInfoListener(this, 1));
        findViewById(R.id.btnRate).setOnClickListener(new MenuLinkListener(this, 1));
        findViewById(R.id.btnYoutube).setOnClickListener(new MenuPromoListener(this, 1));
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the bars are hidden again after anything has shown them;
        // the content is drawn behind the bars, and a swipe shows them only briefly.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            // From P on, the cutout mode is set again and the window may lay out beyond the screen
            // limits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

    }

}
