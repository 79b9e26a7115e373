/*
 * Screen for setting the autoplay tempo, either with a number picker bounded to 40–400 or by
 * tapping a panel repeatedly. Each tap plays the metronome sound through the shared Sounds object
 * and turns the gap since the previous tap into beats per minute. Both collaborators are static
 * and must be handed in through setSounds and setChordsMainActivity before the screen is used. On
 * destroy the picker value is saved to Preferences and the main activity is told to refresh its
 * autoplay.
 */
package br.com.dalvelio.realguitar;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class ChordsAutoplayActivity extends AppCompatActivity {

    private static ChordsMainActivity chordsMainActivity;
    private static Sounds sounds;

    NumberPicker pickerBpm;
    /**
     * Time of the previous tap in milliseconds; 0 until the first tap, which makes the first
     * interval huge so its computed bpm falls below MIN and is ignored.
     */
    private long lastTap = 0;
    private static int MAX = 400;
    private static int MIN = 40;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chords_autoplay);


        // Landscape is forced unless the user allowed rotation.
        if (!Preferences.isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChordsAutoplayActivity.this.finish();
            }
        });


        pickerBpm = (NumberPicker) findViewById(R.id.pickerBpm);
        pickerBpm.setMinValue(MIN);
        pickerBpm.setMaxValue(MAX);
        pickerBpm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wrapping is off so scrolling past 400 does not jump back to 40.
        pickerBpm.setWrapSelectorWheel(false);
        pickerBpm.setValue(Preferences.getMetronomeBpm());


        final LinearLayout layoutTap = (LinearLayout) findViewById(R.id.layoutTap);
        layoutTap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    sounds.playMetro(false);
                    layoutTap.setBackgroundResource(R.drawable.fundo_azul_claro_canto_redondo);
                    layoutTap.requestLayout();


                    long currentTap = currentMillis();
                    // The division happens on longs before the float conversion, so bpm is already
                    // whole; a 500 ms gap gives 60000 / 500 = 120.
                    float bpm = 60000 / (currentTap - lastTap);
                    // Gaps longer than 1500 ms fall under 40 and leave the picker unchanged, while
                    // gaps under 150 ms exceed 400 and are clamped to it.
                    if (bpm < MIN) {
                        // sem bpm para ser pego
                    } else if (bpm > MAX) {
                        pickerBpm.setValue(MAX);
                    } else {
                        pickerBpm.setValue(Math.round(bpm));
                    }

                    lastTap = currentTap;


                    // Restores the idle background 100 ms later so each tap shows a brief flash.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutTap.setBackgroundResource(R.drawable.fundo_amarelo_canto_redondo);
                        }
                    }, 100);


                }

                // Returning true consumes every event, so the panel keeps receiving the whole
                // touch sequence.
                return true;
            }
        });


    }


    private long currentMillis() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }


    public static void setChordsMainActivity(ChordsMainActivity chordsMainActivity) {
        ChordsAutoplayActivity.chordsMainActivity = chordsMainActivity;
    }

    public static void setSounds(Sounds sounds) {
        ChordsAutoplayActivity.sounds = sounds;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Preferences.setMetronomeBpm(pickerBpm.getValue());
        chordsMainActivity.refreshAutoplay();
    }


}
