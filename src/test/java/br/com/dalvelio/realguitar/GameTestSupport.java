package br.com.dalvelio.realguitar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

/** Test helpers: saved settings before the start, the started game screen, scene touches. */
public final class GameTestSupport {
    private GameTestSupport() {
    }

    public static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Saves settings under the app's keys ("<package>.key"). */
    public static void save(String key, Object value) {
        String k = RuntimeEnvironment.getApplication().getPackageName() + key;
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) e.putBoolean(k, (Boolean) value);
        else e.putInt(k, (Integer) value);
        e.commit();
    }

    /** Starts the launcher screen and lets it build its scene. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return c;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A touch down and up at a scene point, then ms of app time. */
    public static void tap(MainActivity a, float x, float y, long ms) {
        Screens.touchScene(a, MotionEvent.ACTION_DOWN, x, y);
        Screens.touchScene(a, MotionEvent.ACTION_UP, x, y);
        idle(ms);
    }

    /** A tap at the middle of a node of the scene, e.g. a menu item. */
    public static void tap(MainActivity a, org.anddev.andengine.entity.Entity e, long ms) {
        tap(a, e.getSceneX() + e.width / 2, e.getSceneY() + e.height / 2, ms);
    }

    /** The "play" lines the audio stand-in logged from index from on, without the volume part. */
    public static List<String> playsFrom(int from) {
        List<String> out = new ArrayList<>();
        for (String line : ShadowOboePlayer.LOG.subList(from, ShadowOboePlayer.LOG.size())) {
            if (line.startsWith("play ")) out.add(line.substring(5, line.indexOf(" vol=")));
        }
        return out;
    }
}
