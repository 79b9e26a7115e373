// Stand-in for the native Oboe player of the audio library (its .so can't be had here): a
// Robolectric shadow of OboePlayer's native methods, registered in robolectric.properties. It
// keeps each loaded sound (asset, rate, volumes, playing) and records every call in LOG, so a test
// or the start tool can see which sounds a job played, and when (t=, the app's clock in ms).
package ralvaria.com.kolbaudiolib.player;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Sound handles are ids counted up from 1 that key the static SOUNDS map, which every player
 * instance shares until reset() clears it along with LOG and the counter. Calls that look up an id
 * not in SOUNDS throw IllegalStateException; the exceptions are the load methods, releaseSound
 * (which logs the bare id instead) and getCurrentPercent (which returns 0.0 whatever the id).
 */
@Implements(OboePlayer.class)
public class ShadowOboePlayer {
    public static final class Sound {
        public final String path;
        public final boolean loop;
        public float rate = 1f;
        public float left = 1f;
        public float right = 1f;
        public boolean playing;
        public int positionMs;

        Sound(String path, boolean loop) {
            this.path = path;
            this.loop = loop;
        }
    }

    public static final List<String> LOG = new ArrayList<>();
    public static final Map<Integer, Sound> SOUNDS = new HashMap<>();
    private static int nextId = 1;

    @Resetter
    public static void reset() {
        LOG.clear();
        SOUNDS.clear();
        nextId = 1;
    }

    /** The "play" lines of the log, in order. */
    public static List<String> plays() {
        List<String> out = new ArrayList<>();
        for (String line : LOG) if (line.startsWith("play ")) out.add(line);
        return out;
    }

    private static void log(String format, Object... args) {
        LOG.add(String.format(Locale.US, format, args));
    }

    private static Sound sound(int id) {
        Sound s = SOUNDS.get(id);
        if (s == null) throw new IllegalStateException("no sound " + id);
        return s;
    }

    @Implementation
    protected int loadSoundFromAsset(String name, boolean loop, boolean rewind) {
        int id = nextId++;
        SOUNDS.put(id, new Sound(name, loop));
        log("load %s", name);
        return id;
    }

    @Implementation
    protected int loadSoundFromFileDescriptor(int descriptor, int length, int millisecond, boolean loop, boolean rewind) {
        int id = nextId++;
        SOUNDS.put(id, new Sound("fd:" + length, loop));
        log("load fd:%d", length);
        return id;
    }

    @Implementation
    protected void setRateSound(int soundId, float rate) {
        sound(soundId).rate = rate;
    }

    @Implementation
    protected void setPanSound(int soundId, float left, float right) {
        sound(soundId).left = left;
        sound(soundId).right = right;
    }

    @Implementation
    protected void playSound(int soundId) {
        Sound s = sound(soundId);
        s.playing = true;
        log("play %s rate=%.4f vol=%.2f/%.2f t=%d", s.path, s.rate, s.left, s.right, SystemClock.uptimeMillis());
    }

    @Implementation
    protected void stopSound(int soundId, float fraction) {
        Sound s = sound(soundId);
        s.playing = false;
        log("stop %s fade=%.3f", s.path, fraction);
    }

    @Implementation
    protected void pauseSound(int soundId) {
        sound(soundId).playing = false;
        log("pause %s", sound(soundId).path);
    }

    @Implementation
    protected boolean isPlayingSound(int soundId) {
        return sound(soundId).playing;
    }

    @Implementation
    protected void releaseSound(int soundId) {
        Sound s = SOUNDS.remove(soundId);
        log("release %s", s == null ? String.valueOf(soundId) : s.path);
    }

    @Implementation
    protected void setMillisecond(int soundId, int mode, int millisecond) {
        sound(soundId).positionMs = millisecond;
    }

    @Implementation
    protected int getMillisecond(int soundId, int mode) {
        return sound(soundId).positionMs;
    }

    @Implementation
    protected double getCurrentPercent(int soundId) {
        return 0.0;
    }
}
