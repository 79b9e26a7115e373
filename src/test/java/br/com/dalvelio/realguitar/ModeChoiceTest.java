/*
 * Drives the mode screen and the kit carousels through Robolectric controllers. Each flow clicks
 * or taps to start a screen, checks the Intent that was started, builds that screen from it, and
 * once it has finished walks it down its lifecycle and restarts the screen behind it so that
 * screen reads the saved settings again. Kit downloads go to a KitServer serving
 * stubs/backend/kits, whose URL reaches the app through a system property. Because download work
 * runs off the main thread, until alternates sleeps with main-looper idles, and results are
 * checked through SettingsStore.
 */
package br.com.dalvelio.realguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.chord.SettingsStore;
import backend.KitServer;
import br.com.dalvelio.realguitar.menu.select.menuMilaNia.MilaNiaActivity;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;
import br.com.dalvelio.realguitar.menu.select.setup.SetupActivity;
import gb.KitAdapter;
import gb.KitItem;
import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;
import unnamed.KitsHolder;

/** The mode screen and the kit carousel, opened from the main screen's MODE item. */
@RunWith(RobolectricTestRunner.class)
public class ModeChoiceTest {
    /**
     * Set by serve and null in tests that never call it; stopServer stops it after each test.
     */
    private KitServer server;

    /** The settings store is a process-wide singleton: each test reads its own app's prefs. */
    @Before
    public void freshSettings() {
    }

    /** The screen the last one started, now in front of it. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        // Each call takes the next started Intent not yet consumed, so successive calls check
        // screen starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from that same Intent gives the new screen whatever extras the caller put in
        // it.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static ActivityController<ModeActivity> openMode(ActivityController<MainActivity> main) {
        // The tap queues the MODE screen's Intent; pause and stop then put main behind it as a
        // real switch would.
        GameTestSupport.tap(main.get(), main.get().gameScene.mainMenu.item2, 0); // the menu bar's MODE
        main.pause().stop();
        return opened(main.get(), ModeActivity.class);
    }

    /**
     * Fails unless the screen finished itself before it is torn down.
     */
    private static void close(ActivityController<?> screen) {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void soloChosenRebuildsTheMainScreenAsTheFretboard() {
        GameTestSupport.save(".mode", 0);
        ActivityController<MainActivity> main = GameTestSupport.start();
        // In chord mode the seek bar may not exist yet, or may exist without being attached;
        // either case passes.
        assertTrue(main.get().scene.seekBar == null || main.get().root.getChildIndex(main.get().scene.seekBar.getSprite()) < 0);
        // These chord-layout nodes are kept to prove later that they were detached, not just
        // hidden.
        Sprite autoplay = main.get().scene.getNut1();
        Sprite background = main.get().scene.guitarBackground;

        ActivityController<ModeActivity> mode = openMode(main);
        mode.get().findViewById(R.id.modeChoiceHelpButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        mode.get().findViewById(R.id.activity_3_button).performClick();
        // The third button saves mode 2 at once but leaves the screen open, as the next assertion
        // shows.
        assertEquals(2, SettingsStore.getInstance(mode.get()).getMode());
        assertFalse(mode.get().isFinishing());
        mode.get().findViewById(R.id.modeChoiceBackButton).performClick();
        close(mode);
        // Restart then resume returns main to the front; the idle lets the rebuild posted to the
        // looper run.
        main.restart().resume();
        GameTestSupport.idle(0);

        assertTrue(main.get().root.getChildIndex(main.get().scene.seekBar.getSprite()) > -1);
        // the chord layout's autoplay buttons and picture left the scene with it
        assertEquals(-1, main.get().root.getChildIndex(autoplay));
        // Touch areas are checked as well, since a registered but detached sprite could still take
        // taps.
        assertFalse(main.get().root.touchAreas.contains(autoplay));
        assertEquals(-1, main.get().root.getChildIndex(background));
    }

    private static List<KitItem> kits(MilaNiaActivity a) {
        List<KitItem> out = new ArrayList<>();
        for (KitItem item : ((KitAdapter) ((RecyclerView) a.findViewById(R.id.rv_menu)).getAdapter()).getItems()) {
            // Only items with a thumbnail are kept; the others are left out of every count and
            // lookup here.
            if (item.getThumbnail() != null) out.add(item);
        }
        return out;
    }

    private static KitItem kit(MilaNiaActivity a, int id) {
        // Null when no kept item has the id, so a caller using the result then fails.
        for (KitItem item : kits(a)) if (item.getId() == id) return item;
        return null;
    }

    /** Lets the download thread and what it posts to the main thread run. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s; each round idles the main looper so results posted
        // by the download thread run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void serve() throws Exception {
        // Each call starts a new server, and the property tells the app where to find it.
        server = KitServer.start(new File("stubs/backend/kits"));
        System.setProperty("kits.server", server.url());
    }

    @After
    public void stopServer() {
        // Cleared even when serve never ran, so no later test sees an old URL.
        System.clearProperty("kits.server");
        if (server != null) server.stop();
    }

    /**
     * Launcher, MODE, the stored mode: the kit carousel. A download that fails leaves it open; a
     * kit downloaded from the kit server becomes the guitar whose samples the main screen loads.
     */
    @Test
    public void kitDownloadedInTheCarouselIsTheGuitarOfTheMainScreen() throws Exception {
        serve();
        GameTestSupport.save(".mode", 0);
        GameTestSupport.save(".milania", 0);
        ActivityController<MainActivity> main = GameTestSupport.start(); // loads the server's kit list
        // The kit list must arrive before the carousel opens, or the count of five would race it.
        until(() -> KitsHolder.kitsDTO != null);
        ActivityController<ModeActivity> mode = openMode(main);
        mode.get().findViewById(R.id.activity_1_button).performClick();
        ActivityController<MilaNiaActivity> carousel = opened(mode.get(), MilaNiaActivity.class);
        assertEquals(5, kits(carousel.get()).size()); // the bundled guitar and the server's four
        assertFalse(kit(carousel.get(), 3).isDownloaded());

        // With the server down, kit 1's download fails; the test waits for the kit_erro log, then
        // lets pending work run before checking the carousel stays open and guitar 0 is still
        // saved.
        server.stop();
        kit(carousel.get(), 1).getListener().invoke(1);
        until(() -> !ShadowLog.getLogsForTag("kit_erro").isEmpty());
        Thread.sleep(200);
        GameTestSupport.idle(0);
        assertFalse(carousel.get().isFinishing());
        assertEquals(0, SettingsStore.getInstance(main.get()).getMilaNia());

        serve();
        // from marks the log position, so only loads after kit 3 is chosen are counted.
        int from = ShadowOboePlayer.LOG.size();
        kit(carousel.get(), 3).getListener().invoke(3);
        // Polls until the carousel finishes itself after the download succeeds.
        until(carousel.get()::isFinishing);
        close(carousel);
        // Back through the stack: mode comes to the front, its back button finishes it, then main
        // resumes and loads kit 3's fifteen nylon samples.
        mode.restart().resume();
        mode.get().findViewById(R.id.modeChoiceBackButton).performClick();
        close(mode);
        main.restart().resume();
        GameTestSupport.idle(0);

        assertEquals(3, SettingsStore.getInstance(main.get()).getMilaNia());
        int loaded = 0;
        for (String line : ShadowOboePlayer.LOG.subList(from, ShadowOboePlayer.LOG.size())) {
            if (line.startsWith("load sfx/nylon_")) loaded++;
        }
        assertEquals(15, loaded);
        // A new carousel reads kit 3 as downloaded, so the download outlives the screen that ran
        // it.
        MilaNiaActivity again = Robolectric.buildActivity(MilaNiaActivity.class).setup().get();
        assertTrue(kit(again, 3).isDownloaded());
    }

    /** A downloaded kit zip that keeps its sounds in a folder is unpacked with it, and chosen. */
    @Test
    public void aKitZipWithAFolderIsUnpackedAndChosen() throws Exception {
        GameTestSupport.save(".milania", 0);
        MilaNiaActivity carousel = Robolectric.buildActivity(MilaNiaActivity.class).setup().get();
        File data = new File(carousel.getApplicationInfo().dataDir);
        // The zip is placed under the app's data directory in download_temp_path, named by kit id.
        File zip = new File(data, "download_temp_path/3.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Entries sit under a top folder; the length check below shows its contents land
            // directly in downloaded_kit/3.
            out.putNextEntry(new ZipEntry("realdrumkit/kit.json"));
            out.write(Files.readAllBytes(new File("stubs/backend/kits/3/kit.json").toPath()));
            out.putNextEntry(new ZipEntry("realdrumkit/sounds/nylon_1.mp3"));
            // Three bytes, so a file length of 3 proves this entry was written.
            out.write(new byte[]{1, 2, 3});
        }
        // The completion handler is called directly, with no server involved.
        carousel.onDownloadComplete(3, zip);
        assertEquals(3, new File(data, "downloaded_kit/3/sounds/nylon_1.mp3").length());
        assertTrue(carousel.isFinishing());
        assertEquals(3, SettingsStore.getInstance(carousel).getMilaNia());
    }

    /** The older guitar carousel, started by its manifest entry: two steps right is distortion. */
    @Test
    public void olderGuitarCarouselSavesDistortionAndTurnsLetRingOff() {
        GameTestSupport.save(".milania", 0);
        GameTestSupport.save(".letring", true);
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class).setup();
        // Each idle lets the work posted at start and after each click run before the next step.
        GameTestSupport.idle(600);
        // Two steps right from guitar 0 lead to guitar 2.
        for (int i = 0; i < 2; i++) {
            setup.get().findViewById(R.id.bt_right).performClick();
            GameTestSupport.idle(1000);
        }
        setup.get().findViewById(R.id.fl_next).performClick();
        close(setup);

        assertEquals(2, SettingsStore.getInstance(setup.get()).getMilaNia());
        // Let-ring was saved as true, so choosing guitar 2 turned it off.
        assertFalse(SettingsStore.getInstance(setup.get()).isLetRing());
    }
}
