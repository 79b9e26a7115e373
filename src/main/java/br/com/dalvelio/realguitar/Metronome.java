package br.com.dalvelio.realguitar;

import android.content.Context;

import br.com.dalvelio.realguitar.audio.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

public class Metronome {
    private boolean playing = false;
    private Timer timer;
    private int actualBeat;
    private long duration;
    private Base base;
    private Context context;
    private SoundManager sounds;

    public Metronome(Base base, Context context) {
        this.base = base;
        this.context = context;
    }

    private void play() {
        if (actualBeat==1) {
            SoundManager.INSTANCE.playMetro(true);
        } else {
            SoundManager.INSTANCE.playMetro(false);
        }
        actualBeat++;
        if (actualBeat>Preferences.getInstance(context).getMetronomeBeats()) actualBeat=1;
        scheduleLoop();
    }

    public void start() {
        playing = true;
        actualBeat=1;
        duration = 60000/ Preferences.getInstance(context).getMetronomeBpm();
        play();
    }

    public void stop() {
        try {
            resetTimer();
            playing = false;
            base.refreshCabButtons();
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
