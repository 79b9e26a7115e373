/*
 * Shows a full-screen, edge-to-edge tempo screen with a number picker for beats per minute from 40
 * to 400 and a touch area handed to TapTempoListener. The picker starts from the BPM stored in
 * AppPrefs, and onPause writes its current value back, so the tempo carries over the next time
 * this screen is opened. onCreate sets the window flags and calls onWindowFocusChanged(true) once,
 * so the inset setup runs before focus arrives, and only then builds the toolbar and views. Each
 * later focus gain repeats the same window setup.
 */
package br.com.dalvelio.realguitar.menu.menuChords;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import analytics.AppPrefs;

import app.layout.ParamChecks;
import app.listeners.ActivityClickListener2;
import app.listeners.TapTempoListener;

import br.com.dalvelio.realguitar.R;

import button4.Api26WindowInsets;
import button4.Api30WindowInsets;
import button4.InsetsControllerBase;
import button4.WindowCompat;

import fretGap.BaseScreen;

import java.util.Objects;

public class ChordsAutoplayActivity extends BaseScreen {

    /**
     * Assigned in onCreate and read again in onPause, so it must be set before the activity can
     * pause.
     */
    public NumberPicker tempoPicker;

    public long timestamp = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display cutout mode exists only from API 28 (P). The try block keeps any failure
        // here from stopping onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }
        // Runs the edge-to-edge setup now, before setContentView, instead of waiting for the first
        // focus event.
        onWindowFocusChanged(true);

        setContentView(R.layout.activity_chords_autoplay);
        if (!AppPrefs.getInstance(this).isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if no action bar was set, and the refresh call below relies on
        // that same non-null bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().refresh();

        toolbar.setNavigationOnClickListener(new ActivityClickListener2(this, 1));

        tempoPicker = findViewById(R.id.tempoPicker);
        tempoPicker.setMinValue(40);
        tempoPicker.setMaxValue(400);
        // Keeps the picker's inner text field from taking focus, so the value changes by scrolling
        // rather than by typing.
        tempoPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wrap is turned off before setValue, so a stored value outside 40–400 is clamped rather
        // than wrapped. A stored 30 shows as 40, and a stored 450 shows as 400.
        tempoPicker.setWrapSelectorWheel(false);
        tempoPicker.setValue(AppPrefs.getInstance(this).getMetronomeBpm());

        // Tap tempo
        LinearLayout background = findViewById(R.id.backgroundTapTempo);
        // The listener gets both the activity and the view it is attached to.
        background.setOnTouchListener(new TapTempoListener(this, background));

        //trava botões nas extremidades do smartphone
        int margem = AppPrefs.getInstance(this).getSafeMargin();
        // Pads the toolbar by the same amount on the left and right only. A margin of 0 or less
        // leaves the layout's padding as it is.
        if (margem > 0) { // valor inicial de extremidade útil
            try {
                toolbar.setPadding(margem, 0, margem, 0);
            } catch (Exception ignored) { }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves the picker value on every pause, and onCreate reads it back the next time.
        AppPrefs.getInstance(this).setMetronomeBpm(tempoPicker.getValue());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final synchronized void onWindowFocusChanged (final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on gaining focus; losing focus leaves the window as it is.
        if (hasFocus) {
            // Enable edge to edge
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            final ParamChecks controller;
            // Picks the insets helper by API level: 30 and up, 26 to 29, and below 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                controller = new Api30WindowInsets(window);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                controller = new Api26WindowInsets(window, decorView);
            } else {
                controller = new InsetsControllerBase(window, decorView);
            }
            controller.unsupported();
            controller.stub();
            // On API 28 and up, the cutout mode and FLAG_LAYOUT_NO_LIMITS are set again on each
            // focus gain, letting the window extend past the screen's limits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }
}
