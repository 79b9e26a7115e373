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

    /** The metronome the records screen started, ticking on the game screen. */
    private static Metronome running;

    public Metronome(IActivityBridge base, Context context) {
        this.base = base;
        this.context = context;
    }

    /**
     * Starts the metronome on the game screen at the saved tempo and beats, or stops the one that
     * is ticking.
     */
    public static void startOn(IActivityBridge screen, Context context) {
        if (running != null && running.isPlaying()) {
            running.stop();
            return;
        }
        running = new Metronome(screen, context.getApplicationContext());
        running.start();
    }

    private void play() {
        // each beat reaches the game screen, the first of the bar as the head
        if (base != null) {
            base.onMetronomeChanged(actualBeat == 1);
        } else {
            SoundManager.INSTANCE.playMetronome(actualBeat == 1);
        }
        actualBeat++;
        if (actualBeat>AppPrefs.getInstance(context).getMetronomeBeats()) actualBeat=1;
        scheduleLoop();
    }

    public void start() {
        playing = true;
        actualBeat=1;
        duration = 60000/ AppPrefs.getInstance(context).getMetronomeBpm();
        play();
    }

    public void stop() {
        try {
            resetTimer();
            playing = false;
        } catch (Exception ignored) {
        }
    }

    private void resetTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void scheduleLoop()  {
        // a stop while a beat was playing ends the loop here
        if (!playing) return;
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
