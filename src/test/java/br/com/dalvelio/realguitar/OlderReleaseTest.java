/*
 * Drives the older release's screens under Robolectric and checks what they start, save and play.
 * Screens are built with start, which runs the full setup and then idles the engine. Private
 * screen objects are read by reflection through field. A tap turns a sprite's scene centre into
 * view pixels and sends a down and an up touch. Sound checks read the rates that the shadow
 * SoundPool recorded for one cached sample file and compare them with powers of K. Tests that
 * depend on the sample set first set the static Tipos choice themselves.
 */
package br.com.dalvelio.realguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import app.chord.SettingsStore;

/** The older release's screens: menu, solo, chord pad, custom chords, reminder, dialog, setup. */
@RunWith(RobolectricTestRunner.class)
public class OlderReleaseTest {
    /**
     * Equal-tempered semitone ratio, about 2^(1/12): a note n frets above its sample plays at rate
     * K^n, so two frets give K^2 ≈ 1.1225 and a negative power plays below the sample.
     */
    private static final float K = 1.059463f;

    /**
     * Runs create, start and resume from an explicit intent to the screen itself, then lets the
     * engine run 100 ms so the scene and its touch areas exist before any tap.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        GameTestSupport.idle(100);
        return a;
    }

    /**
     * Reads a field declared on the object's own class only, so an inherited or renamed field
     * throws NoSuchFieldException. The cast is unchecked and fails only where the caller uses the
     * value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** A touch down and up at the middle of a sprite, through the screen's engine view. */
    private static void tap(LayoutGameActivity a, Sprite s) {
        Engine engine = a.getEngine();
        View view = a.findViewById(R.id.xmllayoutRenderSurfaceView);
        // Scales scene coordinates by the view-to-camera ratio. For example, a sprite at scene x
        // 100 and 40 wide, on an 800-wide camera shown in a 400-pixel view, is tapped at (100 +
        // 20) * 400 / 800 = 60.
        float x = (s.getSceneX() + s.width / 2) * view.getWidth() / engine.getCamera().getWidth();
        float y = (s.getSceneY() + s.height / 2) * view.getHeight() / engine.getCamera().getHeight();
        // Down and then up, each with its own timestamp. Each event is recycled after dispatch
        // because obtain takes it from a shared pool.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Gives the engine 20 ms to handle the queued touches before the caller checks their
        // effect.
        GameTestSupport.idle(20);
    }

    /** The rates the SoundPool was asked to play a sample at. */
    private static List<ShadowSoundPool.Playback> plays(LayoutGameActivity a, String sample) {
        // Playbacks are matched by this exact cache path with the sfx_ prefix, so a sample loaded
        // from any other path yields an empty list.
        File file = new File(a.getCacheDir(), "sfx_" + sample);
        return shadowOf(a.getEngine().getSoundManager().getSoundPool()).getPathPlaybacks(file.getPath());
    }

    @Test
    public void theMenuOpensAndItsGuitarChoiceOpensTheSoloScreenWhosePadPlaysANote() throws Exception {
        RealGuitarActivity menu = start(RealGuitarActivity.class);
        // The menu starts the CheckRecentRun service on opening. getNextStartedService takes that
        // entry off the shadow's queue.
        assertEquals(CheckRecentRun.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());
        ObjetosMenu objetos = field(menu, "objetosMenu");
        tap(menu, objetos.getBotaoGibsonOff());
        // The off-state guitar button stores type 2 in the static Tipos. The solo screen that
        // follows then plays the gibson samples.
        assertEquals(2, Tipos.getTipoEscolhido());
        tap(menu, objetos.getBotaoSolo());
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SoloActivity.class.getName(), next.getComponent().getClassName());

        // The solo screen is built from the intent the menu actually sent, so whatever the menu
        // put on it reaches the new screen.
        SoloActivity solo = Robolectric.buildActivity(SoloActivity.class, next).setup().get();
        GameTestSupport.idle(100);
        ObjetosSolo pads = field(solo, "objetosSolo");
        tap(solo, pads.getPad(9 + 7)); // string 2, fret 7
        List<ShadowSoundPool.Playback> played = plays(solo, "gibson_2.ogg");
        assertEquals(1, played.size());
        // Fret 7 on string 2 is two semitones above its sample, so the rate is K^2 ≈ 1.1225.
        assertEquals(Math.pow(K, 2), played.get(0).rate, 1e-4);

        tap(solo, pads.getSetaDireita()); // the second neck view: 9 frets higher
        tap(solo, pads.getPad(9 + 7));
        // After the arrow, the same pad plays nine frets higher: 2 + 9 = 11 semitones, so K^11.
        // This is the second playback, at index 1.
        assertEquals(Math.pow(K, 11), plays(solo, "gibson_2.ogg").get(1).rate, 1e-4);
    }

    @Test
    public void theSoloScreenRecordsATakeAndPlaysItBackUntilItIsDeleted() throws Exception {
        // Type 0 selects the violao samples and must be set before the screen starts.
        Tipos.setTipoEscolhido(0);
        SoloActivity solo = start(SoloActivity.class);
        ObjetosSolo o = field(solo, "objetosSolo");
        tap(solo, o.getBotaoRecordAtivo());
        tap(solo, o.getPad(0)); // string 1, open: the sample 5 frets down
        tap(solo, o.getBotaoStop());
        tap(solo, o.getBotaoPlay());
        // 500 ms lets the recorded take play back. The take holds one note, so the live tap plus
        // the replay make two playbacks.
        GameTestSupport.idle(500);
        List<ShadowSoundPool.Playback> played = plays(solo, "violao_1.ogg");
        assertEquals(2, played.size());
        // The replayed note keeps the rate of the live note.
        assertEquals(played.get(0).rate, played.get(1).rate, 1e-6);

        // After the take is deleted from the options menu, Play has nothing to replay, so the
        // count stays at two.
        shadowOf(solo).clickMenuItem(R.id.menudelete);
        tap(solo, o.getBotaoPlay());
        GameTestSupport.idle(500);
        assertEquals(2, plays(solo, "violao_1.ogg").size());
    }

    @Test
    public void theChordPadPlaysTheChordsOfTheChosenKey() throws Exception {
        Tipos.setTipoEscolhido(0);
        ChordsActivity chords = start(ChordsActivity.class);
        ObjetosChords o = field(chords, "objetosChords");
        tap(chords, o.getPad(2 * 7)); // string 3 of chord I in G: G major, fret 4
        // G major's string-3 note at fret 4 is one semitone under the sample, so the rate is K^-1.
        assertEquals(Math.pow(K, -1), plays(chords, "violao_3.ogg").get(0).rate, 1e-4);

        tap(chords, o.getBotaoKey());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // C
        GameTestSupport.idle(50);
        tap(chords, o.getPad(2 * 7)); // C major, fret 5
        // C major's string-3 note at fret 5 plays the sample unshifted, rate 1.0, as the second
        // playback.
        assertEquals(1.0, plays(chords, "violao_3.ogg").get(1).rate, 1e-4);
    }

    @Test
    public void aChordPickedOnTheCustomScreenPlaysOnTheCustomKey() throws Exception {
        CustomPreferencesActivity prefs = start(CustomPreferencesActivity.class);
        ListPreference chord1 = (ListPreference) prefs.findPreference("chord1");
        // The change listener must accept the value, as in a real preference change, before
        // setValue stores it. Value 37 is then summarised as Am.
        assertTrue(chord1.getOnPreferenceChangeListener().onPreferenceChange(chord1, "37"));
        chord1.setValue("37");
        assertEquals("Am", chord1.getSummary());

        // Type 0 is set after the preferences screen, right before the chords screen loads its
        // samples.
        Tipos.setTipoEscolhido(0);
        ChordsActivity chords = start(ChordsActivity.class);
        ObjetosChords o = field(chords, "objetosChords");
        tap(chords, o.getBotaoKey());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12); // custom
        GameTestSupport.idle(50);
        tap(chords, o.getPad(7)); // string 2 of A minor: fret 1
        // Fret 1 on string 2 is four semitones under the sample, so the rate is K^-4.
        assertEquals(Math.pow(K, -4), plays(chords, "violao_2.ogg").get(0).rate, 1e-4);
    }

    @Test
    public void theReminderIsPostedAfterFiveDaysAwayAndOpensTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service reads lastRun from preferences named after the package plus .checkrecentrun.
        // The test writes that value directly before each start.
        String prefs = app.getPackageName() + ".checkrecentrun";
        long day = 24L * 60 * 60 * 1000;

        // Four days away: the service posts no notification but schedules an alarm to check again.
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putLong("lastRun", System.currentTimeMillis() - 4 * day).commit();
        Robolectric.setupService(CheckRecentRun.class);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Six days away: the service posts notification 131315, whose content intent opens the
        // menu screen.
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putLong("lastRun", System.currentTimeMillis() - 6 * day).commit();
        Robolectric.setupService(CheckRecentRun.class);
        Notification n = shadowOf(nm).getNotification(131315);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(RealGuitarActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void theDialogShellClosesOnItsButton() {
        DialogActivity d = start(DialogActivity.class);
        d.findViewById(R.id.buttonClose).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void theSetupDialogSavesToneAndModeAndOpensTheChordsEditor() {
        // Distortion stores tone 2 and Solo stores mode 2. With Solo chosen, the Chords button is
        // disabled.
        SetupActivity s = start(SetupActivity.class);
        s.findViewById(R.id.buttonDistortion).performClick();
        s.findViewById(R.id.buttonSolo).performClick();
        SettingsStore settings = SettingsStore.getInstance(s);
        assertEquals(2, settings.getMilaNia());
        assertEquals(2, settings.getMode());
        assertFalse(s.findViewById(R.id.buttonChords).isEnabled());

        // After Normal and then Chords, the stored mode is 0. The screen opened is the menu.chords
        // editor, a different class from this package's ChordsActivity.
        s.findViewById(R.id.buttonNormal).performClick();
        s.findViewById(R.id.buttonChords).performClick();
        assertEquals(0, settings.getMode());
        assertEquals(br.com.dalvelio.realguitar.menu.chords.ChordsActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
