package br.com.dalvelio.realguitar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app (its LAUNCHER activity) under Robolectric, plays a few user steps, prints the
 * screen as a view tree and writes a PNG. Not part of the test suite (surefire's default includes
 * skip it); run it with the "run" profile:
 *
 *   mvn -q -Prun test -Dapp.steps="type name Ana; click press; dump"
 *   mvn -q -Prun test -Dapp.script=steps.txt -Dapp.png=target/app.png -Dapp.qualifiers=w411dp-h891dp-xhdpi
 *   mvn -q -Prun test -Dapp.prefs=".mode=2;.milania=3" -Dapp.steps="scene; touch 300 200; sounds"
 *
 * app.kits names a folder of kits (stubs/backend/kits) that the kit server stand-in serves.
 * app.prefs sets saved settings before the start (';'-separated KEY=VALUE; a key starting with '.'
 * gets the package name in front, as the app stores it; true/false, whole numbers or text).
 *
 * Steps (one per line in app.script, or ';'-separated in app.steps):
 *   click ID|TEXT      click the view with that id name (R.id.ID) or else that exact text ('_' for a space)
 *   type ID|TEXT TEXT...  set the text of an EditText (found by id or by its current text)
 *   menu ID            choose an options-menu item
 *   back               press Back
 *   wait MS            let MS milliseconds of app time pass
 *   sleep MS           let MS milliseconds of real time pass (work on other threads: a download)
 *   dump               print the current screen's view tree
 *   shot FILE          write a PNG of the current screen
 *   scene              print the game engine's scene: nodes, bounds, texts, images (* = touch area)
 *   sounds             print what the audio engine stand-in was asked to do since the last print
 *   touch X Y          touch the game scene at scene point X,Y and let go (down, then up); on a
 *                      screen of views, the window at X,Y
 *   down X Y / move X Y / up X Y   one touch event at scene point X,Y
 *   start CLASS [KEY=VALUE...]  start a screen no current code opens (".Name": in the app's package), by an
 *                      intent with these extras (true/false, whole numbers, "1,2,3" an integer list,
 *                      "@drawable/name" that resource's id, else text)
 * An activity started by a step becomes the current screen; one that finishes hands back to the previous
 * (and its result, when it was started for one). While a dialog is open, the steps act on the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each screen on the stack was started with (-1: no result wanted). */
    private final Deque<Integer> requests = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        String qualifiers = System.getProperty("app.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Application app = RuntimeEnvironment.getApplication();
        applyPrefs(app);
        // MediaPlayer (recordings, device songs, raw sounds) gets a length for any source here
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        // -Dapp.kits=FOLDER: the kit server stand-in serves that folder of kits on this machine
        String kits = System.getProperty("app.kits", "");
        if (!kits.isEmpty()) System.setProperty("kits.server", backend.KitServer.start(new File(kits)).url());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no LAUNCHER activity in the manifest: MainActivity is not in the build yet (README, \"Left out of the build\")");
        start(launch, -1);
        try {
            for (String step : steps()) {
                System.out.println("> " + step);
                perform(step.split("\\s+"));
                settle();
            }
        } finally {
            show(); // also when a step failed: what was on screen then
        }
    }

    private void show() throws Exception {
        Activity a = current();
        System.out.println("== " + a.getClass().getName() + " \"" + a.getTitle() + "\"");
        System.out.print(Screens.dump(a.getWindow().getDecorView()));
        if (a instanceof org.anddev.andengine.ui.activity.LayoutGameActivity) {
            System.out.println("-- game scene:");
            System.out.print(Screens.dumpScene(a));
            System.out.println("-- sound calls since the last print:");
            System.out.print(Screens.sounds());
        }
        File png = new File(System.getProperty("app.png", "target/app.png"));
        Screens.writePng(a.getWindow().getDecorView(), png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void applyPrefs(Application app) {
        android.content.SharedPreferences.Editor e =
                app.getSharedPreferences(app.getPackageName(), android.content.Context.MODE_PRIVATE).edit();
        for (String entry : System.getProperty("app.prefs", "").split(";")) {
            if (!entry.contains("=")) continue;
            String key = entry.substring(0, entry.indexOf('=')).trim();
            String value = entry.substring(entry.indexOf('=') + 1).trim();
            if (key.startsWith(".")) key = app.getPackageName() + key;
            if (value.equals("true") || value.equals("false")) e.putBoolean(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+")) e.putInt(key, Integer.parseInt(value));
            else e.putString(key, value);
        }
        e.commit();
    }

    private static List<String> steps() throws Exception {
        List<String> out = new ArrayList<>();
        String script = System.getProperty("app.script", "");
        if (!script.isEmpty()) out.addAll(Files.readAllLines(new File(script).toPath()));
        for (String s : System.getProperty("app.steps", "").split(";")) out.add(s);
        out.removeIf(s -> s.trim().isEmpty() || s.trim().startsWith("#"));
        out.replaceAll(String::trim);
        return out;
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requests.push(requestCode);
        System.out.println("-> started " + cls.getName());
        settle();
    }

    /** Runs what the steps posted; follows started and finished activities. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
        } else if (next != null) {
            System.out.println("-> (not an activity of this app) " + next.intent);
        }
        if (current().isFinishing() && stack.size() > 1) {
            Activity done = stack.pop().pause().stop().destroy().get();
            int request = requests.pop();
            if (request >= 0) {
                shadowOf(current()).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            stack.peek().restart().resume();
            System.out.println("-> back to " + current().getClass().getName());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void perform(String[] w) throws Exception {
        Activity a = current();
        View root = a.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView(); // steps go to an open dialog
        switch (w[0]) {
            case "click":
                find(root, w[1]).performClick();
                break;
            case "type":
                ((TextView) find(root, w[1])).setText(String.join(" ", List.of(w).subList(2, w.length)));
                break;
            case "menu":
                shadowOf(a).clickMenuItem(id(a, w[1]));
                break;
            case "back":
                a.onBackPressed();
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                break;
            case "sleep":
                Thread.sleep(Long.parseLong(w[1]));
                break;
            case "start":
                Intent intent = new Intent().setClassName(a, w[1].startsWith(".") ? a.getPackageName() + w[1] : w[1]);
                for (int i = 2; i < w.length; i++) putExtra(a, intent, w[i]);
                start(intent, -1);
                break;
            case "dump":
                System.out.print(Screens.dump(root));
                break;
            case "scene":
                System.out.print(Screens.dumpScene(a));
                break;
            case "sounds":
                System.out.print(Screens.sounds());
                break;
            case "touch":
                if (!(a instanceof LayoutGameActivity)) { // a screen of views: touch the window there
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        MotionEvent e = MotionEvent.obtain(0, 0, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
                        root.dispatchTouchEvent(e);
                        e.recycle();
                    }
                    break;
                }
                Screens.touchScene(a, MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                Screens.touchScene(a, MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "down":
            case "move":
            case "up":
                int action = w[0].equals("down") ? MotionEvent.ACTION_DOWN
                        : w[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                Screens.touchScene(a, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "shot":
                Screens.writePng(root, new File(w[1]));
                System.out.println("screenshot: " + new File(w[1]).getAbsolutePath());
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
        }
    }

    private static void putExtra(Activity a, Intent intent, String entry) {
        String key = entry.substring(0, entry.indexOf('=')), value = entry.substring(entry.indexOf('=') + 1);
        if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
        else if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
        else if (value.matches("-?\\d+(,-?\\d+)+")) {
            ArrayList<Integer> list = new ArrayList<>();
            for (String v : value.split(",")) list.add(Integer.parseInt(v));
            intent.putIntegerArrayListExtra(key, list);
        } else if (value.startsWith("@")) intent.putExtra(key, a.getResources().getIdentifier(value.substring(1), null, a.getPackageName()));
        else intent.putExtra(key, value);
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private View find(View root, String key) {
        int id = id(current(), key);
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) v = findText(root, key.replace('_', ' '));
        if (v == null) v = findText(root, key);
        if (v == null) throw new IllegalArgumentException("no view with id or text '" + key + "'");
        // a label inside a tab, list row or card: click its nearest clickable parent
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) return p;
        }
        return v;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
