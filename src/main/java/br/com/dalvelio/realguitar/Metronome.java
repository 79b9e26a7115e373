/*
 * Clicks a metronome on a chain of one-shot timers. start resets the beat to 1 and derives the
 * interval from the stored BPM. Each tick plays an accented click on beat 1 and a plain one
 * otherwise, advances the beat and schedules the next tick, unless stop has cleared playing.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;

import analytics.AppPrefs;

import app.sound.SoundManager;

import guitar.IActivityBridge;

import java.util.Timer;
import java.util.TimerTask;

public class Metronome {
    private boolean playing = false;
    private Timer timer;
    private int actualBeat;
    private long duration;
    private IActivityBridge base;
    private Context context;
    private SoundManager sounds;

    public Metronome(IActivityBridge base, Context context) {
        this.base = base;
        this.context = context;
    }

    private void play() {
        if (actualBeat==1) {
            SoundManager.INSTANCE.playMetronome(true);
        } else {
            SoundManager.INSTANCE.playMetronome(false);
        }
        actualBeat++;
        // Beats wrap after the stored count, which is read on each tick: with 4 beats the sequence
        // is 1, 2, 3, 4, 1.
        if (actualBeat>AppPrefs.getInstance(context).getMetronomeBeats()) actualBeat=1;
        scheduleLoop();
    }

    public void start() {
        playing = true;
        actualBeat=1;
        // Integer division: 120 BPM gives 500 ms and 70 BPM gives 857 ms. The value is read only
        // here, so a new tempo applies on the next start.
        duration = 60000/ AppPrefs.getInstance(context).getMetronomeBpm();
        play();
    }

    public void stop() {
        try {
            playing = false;
            resetTimer();
            base.refreshCabButtons();
            playing = false;
        } catch (Exception ignored) {
        }
    }

    private synchronized void resetTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }

    private synchronized void scheduleLoop()  {
        if (!playing) return;
        resetTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                play();
            }
        }, duration);
    }

    public boolean isPlaying() {
        return playing;
    }
}
