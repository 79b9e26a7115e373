/*
 * Checks jobs the main game screen runs over time: autoplay of a strum pattern, the review prompt,
 * and rebuilding the scene when the mode changes. Time passes through GameTestSupport.idle. Sounds
 * are read from the shadow Oboe player log, whose play lines hold a sample path, a rate and a time
 * t. Settings are saved before each start so the screen reads them when it is created.
 */
package br.com.dalvelio.realguitar;

import static br.com.dalvelio.realguitar.GameTestSupport.playsFrom;
import static br.com.dalvelio.realguitar.GameTestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;

import com.google.android.play.core.review.ReviewManager;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

/** The main screen's timed jobs and side prompts: autoplay, the review prompt, the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class TimedJobsTest {

    @Test
    public void autoplayPlaysThePatternsStringsOfTheSelectedChordInTime() {
        save(".mode", 0);
        MainActivity a = GameTestSupport.start().get();
        Entity button = a.scene.getNut1();
        int from = ShadowOboePlayer.LOG.size();
        // Holding the nut button starts autoplay. 1100 ms covers the beats from 0 to 1000 ms.
        Screens.touchScene(a, MotionEvent.ACTION_DOWN, button.getSceneX() + 2, button.getSceneY() + 2);
        GameTestSupport.idle(1100);
        // pattern 1 on C (x32010): 0 ms string 6 (muted), 250 string 3, 500 string 2, 750 string 3, 1000 string 1
        List<String> plays = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        // Only play lines count. Each gives the path between "play " and " rate=" and the number
        // after " t=".
        for (String line : ShadowOboePlayer.LOG.subList(from, ShadowOboePlayer.LOG.size())) {
            if (!line.startsWith("play ")) continue;
            plays.add(line.substring(5, line.indexOf(" rate=")));
            times.add(Long.parseLong(line.substring(line.indexOf(" t=") + 3)));
        }
        // There are four plays, not five, because the muted string 6 at 0 ms logs none. Times
        // count from the 250 ms beat, so the gaps are 250 and 750 ms.
        assertEquals(List.of("sfx/acguitar_g_sharp_2.mp3", "sfx/acguitar_b_2.mp3", "sfx/acguitar_g_sharp_2.mp3", "sfx/acguitar_f_3.mp3"), plays);
        assertEquals(250L, times.get(1) - times.get(0));
        assertEquals(750L, times.get(3) - times.get(0));

        // Releasing the button stops autoplay, so 3000 ms more adds no plays.
        Screens.touchScene(a, MotionEvent.ACTION_UP, button.getSceneX() + 2, button.getSceneY() + 2);
        from = ShadowOboePlayer.LOG.size();
        GameTestSupport.idle(3000);
        assertEquals(List.of(), playsFrom(from));
    }

    @Test
    public void theReviewFlowRunsFromTheThirdLaunchForFreeUsersOnly() {
        // flowsLaunched is a static counter, so the test counts from its value at the start.
        int before = ReviewManager.flowsLaunched;
        for (int launch = 1; launch <= 3; launch++) {
            ActivityController<MainActivity> c = GameTestSupport.start();
            // Only the third start launches the flow. Each earlier screen is destroyed before the
            // next one starts.
            assertEquals(launch == 3 ? 1 : 0, ReviewManager.flowsLaunched - before);
            c.pause().stop().destroy();
        }
        // Once .rkadl is saved as true, a fourth start launches no further flow.
        save(".rkadl", true);
        GameTestSupport.start();
        assertEquals(1, ReviewManager.flowsLaunched - before);
    }

    @Test
    public void returningWithAChangedModeRebuildsTheScene() {
        save(".mode", 0);
        ActivityController<MainActivity> c = GameTestSupport.start();
        c.pause().stop();
        // The mode changes while the screen is stopped. On return the scene is rebuilt with a seek
        // bar and without chord model 1 under the root.
        save(".mode", 2);
        c.restart().resume();
        GameTestSupport.idle(0);
        assertNotNull(c.get().scene.seekBar);
        assertEquals(-1, c.get().root.getChildIndex(c.get().scene.getChordModel1()));
    }
}
