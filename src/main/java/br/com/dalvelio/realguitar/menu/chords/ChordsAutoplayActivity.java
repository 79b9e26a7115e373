/*
 * Screen for setting a metronome tempo, either with a number picker or by tapping a panel.
 * onCreate sets up full-screen, optional landscape lock, the toolbar, and the picker, seeding it
 * with the tempo saved in AppPrefs. Each tap plays a metronome sound, flashes the panel, and turns
 * the time since the previous tap into BPM. onPause writes the picker value back to AppPrefs, so
 * the tempo survives between visits. setSafeMargin is static and must be called before onCreate
 * for its toolbar padding to apply.
 */
package br.com.dalvelio.realguitar.menu.chords;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import analytics.AppPrefs;
import app.sound.SoundManager;
import br.com.dalvelio.realguitar.R;

import java.util.Calendar;

public class ChordsAutoplayActivity extends AppCompatActivity {

    /**
     * Bounds shared by the picker range and the tap-tempo result.
     */
    private static int MIN = 40;
    private static int MAX = 400;

    /**
     * Starts at 0, so the first tap divides 60000 by the current epoch time, giving 0, which is
     * below MIN: the picker is left alone and only the tap time is stored.
     */
    private long lastTap = 0;
    NumberPicker pickerBpm;

    /**
     * Static, so one value serves every instance; it is read only in onCreate.
     */
    private static int safeMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {}
        }

        // Called by hand so the system bars are hidden before any layout is set, not only once the
        // window really gains focus.
        onWindowFocusChanged(true);
        setContentView(R.layout.chords_autoplay);

        // Landscape is forced unless the user preference allows rotation.
        if (!AppPrefs.getInstance(this).isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());

        pickerBpm = findViewById(R.id.pickerBpm);
        pickerBpm.setMinValue(MIN);
        pickerBpm.setMaxValue(MAX);
        // Blocking descendant focus keeps the picker's text field from being edited with the
        // keyboard.
        pickerBpm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With no wrap, scrolling stops at 40 and 400 instead of cycling.
        pickerBpm.setWrapSelectorWheel(false);
        pickerBpm.setValue(AppPrefs.getInstance(this).getMetronomeBpm());

        final LinearLayout layout = findViewById(R.id.layoutTap);
        layout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                SoundManager.INSTANCE.playMetronome(false);
                layout.setBackgroundResource(R.drawable.fundo_azul_claro_canto_redondo);
                layout.requestLayout();
                long now = currentMillis();
                // Tap tempo: BPM from the interval between the last two taps
                float msBpm = 60000L / (now - lastTap);

                if (msBpm >= MIN) {
                    if (msBpm <= MAX) {
                        pickerBpm.setValue(Math.round(msBpm));
                    } else {
                        pickerBpm.setValue(MAX);
                    }
                }
                lastTap = now;

                // Restores the normal background 100 ms after the tap, giving a short flash.
                new Handler().postDelayed(() -> layout.setBackgroundResource(R.drawable.custom_button_canto_redondo_amarelo), 100);
            }
            // Returning true consumes the touch, so this listener keeps receiving later events.
            return true;
        });

        if (safeMargin > 0) {
            try {
                toolbar.setPadding(safeMargin, 0, safeMargin, 0);
            } catch (Exception ignored) {
            }
        }
    }

    private long currentMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so the next onCreate restores the last chosen tempo.
        AppPrefs.getInstance(this).setMetronomeBpm(pickerBpm.getValue());
    }

    @Override
    synchronized public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Lets content draw behind the system bars, which are then hidden; a swipe shows them
            // only for a moment.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            final WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Applies only to activities created after the call, since the padding is set in onCreate.
     */
    public static void setSafeMargin(int safeMargin) {
        ChordsAutoplayActivity.safeMargin = safeMargin;
    }
}
