package br.com.dalvelio.realguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.chord.SettingsStore;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;
import br.com.dalvelio.realguitar.menu.select.setup.SetupActivity;
import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

/** The mode screen and the guitar carousel, opened from the main screen's MODE item. */
@RunWith(RobolectricTestRunner.class)
public class ModeChoiceTest {

    /** The settings store is a process-wide singleton: each test reads its own app's prefs. */
    @Before
    public void freshSettings() {
    }

    /** The screen the last one started, now in front of it. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static ActivityController<ModeActivity> openMode(ActivityController<MainActivity> main) {
        GameTestSupport.tap(main.get(), main.get().gameScene.mainMenu.item2, 0); // the menu bar's MODE
        main.pause().stop();
        return opened(main.get(), ModeActivity.class);
    }

    private static void close(ActivityController<?> screen) {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Mode 0 saved: tap the stored mode, step right through the carousel, take the centre guitar. */
    private static MainActivity chooseGuitar(int stepsRight) {
        GameTestSupport.save(".mode", 0);
        ActivityController<MainActivity> main = GameTestSupport.start();
        ActivityController<ModeActivity> mode = openMode(main);
        mode.get().findViewById(R.id.activity_1_button).performClick();
        ActivityController<SetupActivity> setup = opened(mode.get(), SetupActivity.class);
        GameTestSupport.idle(600);
        for (int i = 0; i < stepsRight; i++) {
            setup.get().findViewById(R.id.bt_right).performClick();
            GameTestSupport.idle(1000);
        }
        setup.get().findViewById(R.id.fl_next).performClick();
        close(setup);
        mode.restart().resume();
        mode.get().findViewById(R.id.modeChoiceBackButton).performClick();
        close(mode);
        main.restart().resume();
        GameTestSupport.idle(0);
        return main.get();
    }

    @Test
    public void soloChosenRebuildsTheMainScreenAsTheFretboard() {
        GameTestSupport.save(".mode", 0);
        ActivityController<MainActivity> main = GameTestSupport.start();
        assertTrue(main.get().scene.seekBar == null || main.get().root.getChildIndex(main.get().scene.seekBar.getSprite()) < 0);
        Sprite autoplay = main.get().scene.getNut1();
        Sprite background = main.get().scene.guitarBackground;

        ActivityController<ModeActivity> mode = openMode(main);
        mode.get().findViewById(R.id.modeChoiceHelpButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        mode.get().findViewById(R.id.activity_3_button).performClick();
        assertEquals(2, SettingsStore.getInstance(mode.get()).getMode());
        assertFalse(mode.get().isFinishing());
        mode.get().findViewById(R.id.modeChoiceBackButton).performClick();
        close(mode);
        main.restart().resume();
        GameTestSupport.idle(0);

        assertTrue(main.get().root.getChildIndex(main.get().scene.seekBar.getSprite()) > -1);
        // the chord layout's autoplay buttons and picture left the scene with it
        assertEquals(-1, main.get().root.getChildIndex(autoplay));
        assertFalse(main.get().root.touchAreas.contains(autoplay));
        assertEquals(-1, main.get().root.getChildIndex(background));
    }

    @Test
    public void guitarChosenIsLoadedOnTheMainScreen() {
        GameTestSupport.save(".milania", 0);
        int from = ShadowOboePlayer.LOG.size();
        MainActivity a = chooseGuitar(3);

        assertEquals(3, SettingsStore.getInstance(a).getMilaNia());
        List<String> loaded = new ArrayList<>();
        for (String line : ShadowOboePlayer.LOG.subList(from, ShadowOboePlayer.LOG.size())) {
            if (line.startsWith("load sfx/nylon_")) loaded.add(line);
        }
        assertEquals(15, loaded.size());
        assertTrue(SettingsStore.getInstance(a).isLetRing());
        assertFalse(SettingsStore.getInstance(a).isPowerChords());
    }

    @Test
    public void distortionTurnsPowerChordsOnAndLetRingOff() {
        GameTestSupport.save(".milania", 0);
        GameTestSupport.save(".powerchords", false);
        GameTestSupport.save(".letring", true);
        MainActivity a = chooseGuitar(2);

        assertEquals(2, SettingsStore.getInstance(a).getMilaNia());
        assertTrue(SettingsStore.getInstance(a).isPowerChords());
        assertFalse(SettingsStore.getInstance(a).isLetRing());
    }
}
