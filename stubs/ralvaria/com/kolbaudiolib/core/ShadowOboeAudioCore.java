// Stand-in for the native Oboe audio core of the audio library (its .so can't be had here): a
// Robolectric shadow of OboeAudioCore's native methods, registered in robolectric.properties. It
// records the stream set-up, the audio thread's pause and resume and the effects turned on (with
// their parameter values) or off in the player stand-in's log.
package ralvaria.com.kolbaudiolib.core;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

@Implements(OboeAudioCore.class)
public class ShadowOboeAudioCore {
    @Implementation
    protected void initAudioCore(String apkPath, String audioFile, int sampleRate, int framesPerBurst,
                                 int performanceMode, AssetManager assetManager, boolean useVeryLowLatencyAudio) {
        ShadowOboePlayer.LOG.add("core init rate=" + sampleRate + " burst=" + framesPerBurst);
    }

    @Implementation
    protected static void resumeTheAudioThread() {
        ShadowOboePlayer.LOG.add("core resume");
    }

    @Implementation
    protected static void pauseTheAudioThread() {
        ShadowOboePlayer.LOG.add("core pause");
    }

    @Implementation
    protected static void releaseAllSounds() {
        ShadowOboePlayer.LOG.add("core release all");
        ShadowOboePlayer.SOUNDS.clear();
    }

    @Implementation
    protected static void resetTheAudioStream() {
        ShadowOboePlayer.LOG.add("core reset");
    }

    @Implementation
    protected static void setDspEffect(int dspCode, int[] parameterIds, float[] values, boolean enabled) {
        StringBuilder line = new StringBuilder("effect " + dspCode + (enabled ? " on" : " off"));
        for (int i = 0; i < parameterIds.length; i++) {
            line.append(' ').append(parameterIds[i]).append('=').append(values[i]);
        }
        ShadowOboePlayer.LOG.add(line.toString());
    }
}
