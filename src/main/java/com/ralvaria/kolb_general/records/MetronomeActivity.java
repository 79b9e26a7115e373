/*
 * Lets the user set the metronome tempo and the beats per bar, then return to the caller. The
 * tempo comes from a NumberPicker limited to 40–400 or from tapping a pad, where the time between
 * two taps is turned into BPM. Each change is written straight to AppPrefs, and
 * updateTempoSelection reads the stored beat count back to highlight one of four layouts, so the
 * prefs hold the settings rather than fields. Start returns result code 1003 and finishes. A
 * SoundPool plays the tap sound and is released in onDestroy.
 */
package com.ralvaria.kolb_general.records;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import analytics.AppPrefs;

import com.ralvaria.kolb_general.R;

import java.util.Calendar;

public class MetronomeActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public NumberPicker bpmPicker;
    /**
     * The four beat layouts map to 1, 2, 3 and 4 beats per bar, both in setBeats and in
     * updateTempoSelection.
     */
    public LinearLayout tempoLayout1;
    public LinearLayout tempoLayout2;
    public LinearLayout tempoLayout3;
    public LinearLayout tempoLayout4;

    /**
     * Time in ms of the previous tap; the first tap after 0 gives an interval so large that the
     * tempo is below 40, so that tap only sets the starting point.
     */
    public long lastClickTime = 0L;

    /**
     * Created in onCreate and released in onDestroy.
     */
    private SoundPool soundPool;

    /**
     * Clears all four layouts first, so exactly one stays selected; a stored value outside 1–4
     * leaves none selected.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignore) {

            }

        }
        onWindowFocusChanged(true);
        setContentView(R.layout.activity_metronome);
        if (!AppPrefs.getInstance(this).isDeviceRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Title in lower case with only the first letter capitalised
        String title = getString(R.string.metronome_title).toLowerCase();
        StringBuilder sb = new StringBuilder(title);
        // For example "METRONOME" becomes "metronome" and then "Metronome"; charAt(0) needs a
        // non-empty title.
        sb.setCharAt(0, Character.toUpperCase(title.charAt(0)));
        toolbar.setTitle(sb.toString());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        int margin = AppPrefs.getInstance(this).getSafeMargin();
        if (margin > 0)
            try {
                toolbar.setPadding(margin, 0, margin, 0);
            } catch (Exception ignore) {

            }
        bpmPicker = findViewById(R.id.pickerBpm);
        // The 40–400 range matches the clamp in the tap handler. Wrapping is off, so scrolling
        // stops at the ends. Blocking descendant focus stops the inner text field from taking
        // keyboard input.
        bpmPicker.setMinValue(40);
        bpmPicker.setMaxValue(400);
        bpmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        bpmPicker.setWrapSelectorWheel(false);
        // NumberPicker clamps a stored value outside 40–400 to the nearest limit.
        bpmPicker.setValue(AppPrefs.getInstance(this).getMetronomeBpm());
        LinearLayout btnTempo = findViewById(R.id.layoutTap);

        // Allows up to two streams at once, so a quick second tap can sound while the first is
        // still playing.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous, so a tap before loading finishes plays no sound.
        final int tapId = soundPool.load(this, R.raw.metronome_tap, 1);

        btnTempo.setOnTouchListener((v, event) -> {
            // Only touch-down counts, so the tempo is measured between press times. Returning true
            // consumes every event, which is why the pressed state is set and cleared by hand.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                soundPool.play(tapId, 1f, 1f, 1, 0, 1f);
                btnTempo.setPressed(true);
                long now = Calendar.getInstance().getTimeInMillis();
                // Taps 500 ms apart give 120; a slower tap (below 40) only starts a new
                // measurement, a faster one (above 400) stores 400.
                long tempo = 60000L / Math.max(1L, now - lastClickTime);
                // Math.max above keeps the divisor at least 1 ms, so two taps in the same
                // millisecond give 60000 and not a division by zero, and that value is clamped to
                // 400. Taps 300 ms apart give 200, which is stored.
                if (tempo >= 40) {
                    bpmPicker.setValue((int) Math.min(tempo, 400));
                    // Stored here explicitly because setting the value from code does not fire the
                    // picker's change listener.
                    AppPrefs.getInstance(this).setMetronomeBpm(bpmPicker.getValue());
                }
                // Updated after every tap, including ones that were too slow, so each tap measures
                // from the one before it.
                lastClickTime = now;
                // Clears the pressed look 100 ms later on the main thread, so each tap shows a
                // short flash.
                new Handler().postDelayed(() -> btnTempo.setPressed(false), 100);
            }
            return true;
        });
        // Scrolling the picker stores the new value at once, so no explicit save step is needed on
        // leaving.
        bpmPicker.setOnValueChangedListener((picker, oldVal, newVal) -> AppPrefs.getInstance(this).setMetronomeBpm(newVal));
        tempoLayout1 = findViewById(R.id.layoutBeat1);
        tempoLayout1.setOnClickListener(v -> setBeats(1));
        tempoLayout2 = findViewById(R.id.layoutBeat2);
        tempoLayout2.setOnClickListener(v -> setBeats(2));
        tempoLayout3 = findViewById(R.id.layoutBeat3);
        tempoLayout3.setOnClickListener(v -> setBeats(3));
        tempoLayout4 = findViewById(R.id.layoutBeat4);
        tempoLayout4.setOnClickListener(v -> setBeats(4));
        // Shows the stored beat count as soon as the four layouts exist; it must run after they
        // are assigned.
        updateTempoSelection();
        // Start: the caller starts the metronome (result 1003).
        ((LinearLayout) findViewById(R.id.layoutStart)).setOnClickListener(v -> {
            // Only the result code is returned, with no data intent; tempo and beats are already
            // in AppPrefs.
            setResult(1003);
            finish();
        });

    }

    /**
     * Stores first, then redraws, because updateTempoSelection reads the value back from the
     * prefs.
     */
    private void setBeats(int beats) {
        AppPrefs.getInstance(this).setMetronomeBeats(beats);
        updateTempoSelection();
    }

    @Override
    protected void onDestroy() {
        // Frees the loaded samples.
        if (soundPool != null)
            soundPool.release();
        super.onDestroy();
    }

    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Same immersive setup as in the other activities: draw behind the bars, hide them, and
        // show them briefly on a swipe.
        if (hasFocus) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }

    }

}
