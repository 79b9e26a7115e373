package br.com.dalvelio.realguitar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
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
 * app.songs names a folder of audio files served as the device's music (MediaStore: "Artist - Title.wav"
 * gives artist and title), with the storage permission granted as a user would; app.records a folder
 * whose files are put in the app's records folder before the start, as recordings made earlier.
 * app.prefs sets saved settings before the start (';'-separated KEY=VALUE; a key starting with '.'
 * gets the package name in front, as the app stores it; true/false, whole numbers or text).
 *
 * Steps (one per line in app.script, or ';'-separated in app.steps):
 *   click ID|TEXT      click the view with that id name (R.id.ID) or else that exact text ('_' for a space);
 *                      a list row is picked, a view that listens for touches gets a touch down and up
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
 *   push KEY=VALUE...  hand the app's messaging service a push message with this data
 * A word in single quotes is text as written, spaces kept: KEY='8' passes the text "8".
 * An activity started by a step becomes the current screen; one that finishes hands back to the previous
 * (and its result, when it was started for one). While a dialog is open, the steps act on the dialog.
 * After each step the services the app started run (created and started, as Android would) and the
 * notifications it posted are printed; an alarm goes off when `wait` passes its time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the reminder's classes read the wall clock: instrumented, they read Robolectric's, which `wait` moves
@Config(instrumentedPackages = {"br.com.dalvelio.realguitar.RealGuitarActivity", "br.com.dalvelio.realguitar.CheckRecentRun"})
public class AppRunner {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each screen on the stack was started with (-1: no result wanted). */
    private final Deque<Integer> requests = new ArrayDeque<>();
    private final List<Notification> shown = new ArrayList<>();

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
        if (!System.getProperty("app.songs", "").isEmpty()) {
            Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        String records = System.getProperty("app.records", "");
        File recordsDir = new DirectorySD(app).getDirectoryRecords();
        for (File f : records.isEmpty() ? new File[0] : new File(records).listFiles()) {
            recordsDir.mkdirs();
            Files.copy(f.toPath(), new File(recordsDir, f.getName()).toPath());
        }
        ShadowAlarmManager.setAutoSchedule(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no LAUNCHER activity in the manifest: MainActivity is not in the build yet (README, \"Left out of the build\")");
        start(launch, -1);
        try {
            for (String step : steps()) {
                System.out.println("> " + step);
                perform(words(step));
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

    /** A step's words; a part in single quotes keeps its spaces. */
    private static String[] words(String step) {
        List<String> out = new ArrayList<>();
        for (Matcher m = Pattern.compile("(?:'[^']*'|\\S)+").matcher(step); m.find(); ) out.add(m.group());
        return out.toArray(new String[0]);
    }

    private static String unquote(String word) {
        return word.matches("'.*'") ? word.substring(1, word.length() - 1) : word;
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
        Application app = RuntimeEnvironment.getApplication();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("-> service " + s.getComponent().getClassName());
            Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (shown.contains(n)) continue;
            shown.add(n);
            Intent open = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("-> notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", a tap opens "
                    + (open == null ? "nothing" : open.getComponent().getClassName() + (open.getExtras() == null ? "" : " " + open.getExtras())));
        }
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
        if (dialog == null || !dialog.isShowing()) dialog = null;
        else root = dialog.getWindow().getDecorView(); // steps go to an open dialog
        switch (w[0]) {
            case "click":
                if (!pickRow(root, unquote(w[1]))) click(find(root, unquote(w[1])));
                break;
            case "type":
                ((TextView) find(root, unquote(w[1]))).setText(unquote(String.join(" ", List.of(w).subList(2, w.length))));
                break;
            case "menu":
                shadowOf(a).clickMenuItem(id(a, w[1]));
                break;
            case "back":
                if (dialog != null) dialog.onBackPressed();
                else a.onBackPressed();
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
                if (dialog != null || !(a instanceof LayoutGameActivity)) { // a dialog or a screen of views: touch the window there
                    press(root, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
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
            case "push": // a push message with this data, handed to the app's messaging service as the push service does
                shadowOf(a.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS); // allowed on the prompt
                RemoteMessage.Builder message = new RemoteMessage.Builder(a.getPackageName());
                for (int i = 1; i < w.length; i++) message.addData(w[i].substring(0, w[i].indexOf('=')), unquote(w[i].substring(w[i].indexOf('=') + 1)));
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(a.getPackageName());
                Class<?> service = Class.forName(a.getPackageManager().resolveService(event, 0).serviceInfo.name);
                ((FirebaseMessagingService) Robolectric.buildService(service.asSubclass(Service.class), event).create().get()).onMessageReceived(message.build());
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
        if (value.matches("'.*'")) intent.putExtra(key, unquote(value));
        else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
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
        // a label inside a tab, list row or card: its nearest parent that is clickable, listens for touches or is a list row
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || shadowOf(p).getOnTouchListener() != null || p.getParent() instanceof AdapterView) return p;
        }
        return v;
    }

    /** Picks the row of a list (a list dialog's choices among them) whose item reads TEXT, shown or not. */
    private static boolean pickRow(View v, String text) {
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                String item = String.valueOf(list.getItemAtPosition(i));
                if (item.equalsIgnoreCase(text) || item.equalsIgnoreCase(text.replace('_', ' '))) {
                    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (pickRow(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A list row is picked, a view that listens for touches gets a touch down and up, another is clicked. */
    private static void click(View v) {
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else if (shadowOf(v).getOnTouchListener() != null) {
            press(v, v.getWidth() / 2f, v.getHeight() / 2f);
        } else {
            v.performClick();
        }
    }

    /** A touch down and up at X,Y of the view. */
    private static void press(View v, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The device's music for MediaStore: the audio files of app.songs ("Artist - Title.wav"), by artist. */
    public static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION});
            File[] files = new File(System.getProperty("app.songs")).listFiles();
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String[] name = files[i].getName().replaceFirst("\\.[^.]*$", "").split(" - ", 2);
                long ms = 0;
                try {
                    javax.sound.sampled.AudioFileFormat f = javax.sound.sampled.AudioSystem.getAudioFileFormat(files[i]);
                    ms = (long) (f.getFrameLength() * 1000 / f.getFormat().getFrameRate());
                } catch (Exception unreadable) { // a format the JDK can't read: no length
                }
                songs.addRow(new Object[]{i + 1, name[name.length - 1], name.length > 1 ? name[0] : null, files[i].getPath(), ms});
            }
            return songs;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null; // as the dump shows it: an empty search box is ''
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
