package com.ralvaria.kolb_general.records;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import analytics.AppPrefs;

import app.chord.ClickRouter;

import controllers.InsetsControllerBase;

import fretGap.BaseScreen;

import insets.Api26WindowInsets;
import insets.Api30WindowInsets;
import insets.LegacyWindowInsets;
import insets.WindowLayoutHelper;

import app.listeners.ActivityClickListener;
import app.listeners.ActivityClickListener2;
import app.listeners.MenuClickListener;

import app.music.MetronomeClickListener;
import app.music.TapTempoListener;
import app.music.TempoChangeListener;

public class MetronomeActivity extends BaseScreen {
    public Toolbar toolbar;
    public NumberPicker bpmPicker;
    public LinearLayout tempoLayout1;
    public LinearLayout tempoLayout2;
    public LinearLayout tempoLayout3;
    public LinearLayout tempoLayout4;

    public long lastClickTime = 0L;

    /**
     * All four layouts are cleared first, so only one is selected at a time. A stored beat count
     * outside 1 to 4 leaves none selected.
     */
    public final void updateTempoSelection() {
        tempoLayout1.setSelected(false);
        tempoLayout2.setSelected(false);
        tempoLayout3.setSelected(false);
        tempoLayout4.setSelected(false);
        switch (AppPrefs.getInstance(this).getMetronomeBeats()) {
            case 1:
                tempoLayout1.setSelected(true);
                break;
            case 2:
                tempoLayout2.setSelected(true);
                break;
            case 3:
                tempoLayout3.setSelected(true);
                break;
            case 4:
                tempoLayout4.setSelected(true);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignore) {

            }

        }
        onWindowFocusChanged(true);
        setContentView(2131558572);
        if (!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        toolbar = findViewById(2131362623);
        L(toolbar);
        toolbar.setNavigationOnClickListener(new MetronomeClickListener(this, 0));
        // Title in lower case with only the first letter capitalised
        String title = getString(2131886356).toLowerCase();
        StringBuilder sb = new StringBuilder(title);
        sb.setCharAt(0, Character.toUpperCase(title.charAt(0)));
        toolbar.setTitle(sb.toString());
        I().m(true);
        I().n();

        int margin = AppPrefs.getInstance(this).getSafeMargin();
        if (margin > 0)
            try {
                toolbar.setPadding(margin, 0, margin, 0);
            } catch (Exception ignore) {

            }
        bpmPicker = findViewById(2131362457);
        // BPM range is 40 to 400.
        bpmPicker.setMinValue(40);
        bpmPicker.setMaxValue(400);
        // Blocking descendant focus keeps the picker's text field from taking focus. The value
        // then changes only by scrolling.
        bpmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        bpmPicker.setWrapSelectorWheel(false);
        // Wrapping is turned off before the value is set, so NumberPicker clamps an out-of-range
        // stored value. For example, a stored 30 shows as 40.
        bpmPicker.setValue(AppPrefs.getInstance(this).getMetronomeBpm());
        LinearLayout btnTempo = findViewById(2131362303);

        // At most 2 streams play at once. load() is asynchronous, so the tap sound may not be
        // ready for the very first touches.
        final SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        final int tapId = soundPool.load(this, 2131820548, 1);

        // A touch listener rather than a click listener, so the tap is handled as soon as the
        // touch happens.
        btnTempo.setOnTouchListener(new TapTempoListener(this, soundPool, tapId, btnTempo));
        bpmPicker.setOnValueChangedListener(new TempoChangeListener(this));
        tempoLayout1 = findViewById(2131362283);
        tempoLayout1.setOnClickListener(new ActivityClickListener(this, 3));
        tempoLayout2 = findViewById(2131362284);
        tempoLayout2.setOnClickListener(new ClickRouter(this, 3));
        tempoLayout3 = findViewById(2131362285);
        tempoLayout3.setOnClickListener(new MetronomeClickListener(this, 1));
        tempoLayout4 = findViewById(2131362286);
        tempoLayout4.setOnClickListener(new MenuClickListener(this, 4));
        // Must run after all four tempo layouts are assigned, since it calls methods on each of
        // them.
        updateTempoSelection();
        ((LinearLayout) findViewById(2131362302)).setOnClickListener(new ActivityClickListener2(this, 7));

    }

    /**
     * Runs on every focus gain, reapplying the insets and cutout setup.
     */
    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowLayoutHelper.setFitsSystemWindows(getWindow(), false);
            InsetsControllerBase insetsController;
            Window window = getWindow();
            View decorView = window.getDecorView();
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
