// Stand-in for AndEngine's Sound: one sample loaded in the SoundPool, played at a rate and volume.
// playStream and playComplete return the stream id (this engine's members that the app calls);
// pause and stop act on the last stream started. Loads and plays go to the audio stand-in's log.
package org.anddev.andengine.audio.sound;

import android.os.SystemClock;

import java.util.Locale;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

public class Sound {
    private final SoundManager soundManager;
    private final int soundId;
    private final String name;
    private int streamId;
    private float rate = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;

    public Sound(SoundManager soundManager, int soundId, String name) {
        this.soundManager = soundManager;
        this.soundId = soundId;
        this.name = name;
        ShadowOboePlayer.LOG.add("load " + name);
    }

    public int getSoundId() {
        return soundId;
    }

    public void setRate(float rate) {
        this.rate = rate;
        if (streamId != 0) soundManager.getSoundPool().setRate(streamId, rate);
    }

    public void setVolume(float volume) {
        leftVolume = rightVolume = volume;
    }

    public void play() {
        playStream();
    }

    public int playStream() {
        return playComplete(leftVolume, rightVolume, rate);
    }

    public int playComplete(float leftVolume, float rightVolume, float rate) {
        streamId = soundManager.getSoundPool().play(soundId, leftVolume, rightVolume, 1, 0, rate);
        ShadowOboePlayer.LOG.add(String.format(Locale.US, "play %s rate=%.4f vol=%.2f/%.2f t=%d", name, rate, leftVolume, rightVolume, SystemClock.uptimeMillis()));
        return streamId;
    }

    public void pause() {
        if (streamId != 0) soundManager.getSoundPool().pause(streamId);
    }

    public void stop() {
        if (streamId != 0) soundManager.getSoundPool().stop(streamId);
    }

    public void release() {
        soundManager.getSoundPool().unload(soundId);
    }
}
