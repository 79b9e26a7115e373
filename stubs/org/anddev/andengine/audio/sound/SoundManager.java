// Stand-in for AndEngine's SoundManager: owns the android SoundPool the sounds are loaded into and
// played from.
package org.anddev.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundManager {
    private final SoundPool soundPool;

    public SoundManager() {
        this(5);
    }

    public SoundManager(int maxStreams) {
        soundPool = new SoundPool.Builder().setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public void releaseAll() {
        soundPool.release();
    }
}
