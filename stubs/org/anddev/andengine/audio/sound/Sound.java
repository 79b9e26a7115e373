// Stand-in for AndEngine's Sound: one sample loaded in the SoundPool, played at a rate and volume.
// playStream and playComplete return the stream id (this engine's members that the app calls);
// pause and stop act on the last stream started.
package org.anddev.andengine.audio.sound;

public class Sound {
    private final SoundManager soundManager;
    private final int soundId;
    private int streamId;
    private float rate = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;

    public Sound(SoundManager soundManager, int soundId) {
        this.soundManager = soundManager;
        this.soundId = soundId;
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
