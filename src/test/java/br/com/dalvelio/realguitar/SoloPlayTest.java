/*
 * Plays solo mode on the main game screen and checks the sounds logged by the shadow Oboe player
 * and the scene state. Touches go to a fret entity's horizontal centre, 2 units below its top, in
 * scene coordinates, and then the engine idles 10 ms. Each test saves its settings before starting
 * the screen, which reads them when created. Sound checks note the log size first and compare only
 * the lines added after it.
 */
package br.com.dalvelio.realguitar;

import static br.com.dalvelio.realguitar.GameTestSupport.playsFrom;
import static br.com.dalvelio.realguitar.GameTestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

/** Solo on the main screen (mode 2): fret touches, release, tuning, seek bar, sustain. */
@RunWith(RobolectricTestRunner.class)
public class SoloPlayTest {

    private static void touch(MainActivity a, int action, Entity fret) {
        Screens.touchScene(a, action, fret.getSceneX() + fret.width / 2, fret.getSceneY() + 2);
        GameTestSupport.idle(10);
    }

    private static MainActivity startSolo() {
        // Mode 2 is saved before start so the screen is created in solo mode.
        save(".mode", 2);
        return GameTestSupport.start().get();
    }

    @Test
    public void aFretTouchPlaysItsNoteAndMovesTheStringsMarker() {
        MainActivity a = startSolo();
        int from = ShadowOboePlayer.LOG.size();
        touch(a, MotionEvent.ACTION_DOWN, a.scene.getSlideB(3)); // A string, fret 3: C
        // C is one semitone above B, so the b sample plays at K^1 ≈ 1.0595.
        assertEquals(List.of("sfx/acguitar_b_1.mp3 rate=1.0595"), playsFrom(from));
        Entity fret = a.scene.getSlideB(3);
        // The string's marker is centred on the touched fret, within half a unit.
        assertEquals(fret.getSceneX() + fret.width / 2, a.scene.playedMarker2.x + a.scene.playedMarker2.width / 2, 0.5f);
    }

    @Test
    public void releaseFadesTheNoteOnlyWithoutLetRingOrSustain() {
        // With sustain and let-ring both off, lifting the finger logs a stop for the note.
        save(".solosustain", false);
        save(".letring", false);
        MainActivity a = startSolo();
        touch(a, MotionEvent.ACTION_DOWN, a.scene.getSlideA(5));
        touch(a, MotionEvent.ACTION_UP, a.scene.getSlideA(5));
        assertTrue(ShadowOboePlayer.LOG.get(ShadowOboePlayer.LOG.size() - 1).startsWith("stop sfx/acguitar_b_1.mp3"));
        a.finish();

        // With sustain on, lifting the finger adds no log line.
        save(".solosustain", true);
        a = startSolo();
        touch(a, MotionEvent.ACTION_DOWN, a.scene.getSlideA(5));
        int from = ShadowOboePlayer.LOG.size();
        touch(a, MotionEvent.ACTION_UP, a.scene.getSlideA(5));
        assertEquals(from, ShadowOboePlayer.LOG.size());
    }

    @Test
    public void soloTuningLowersTheFrets() {
        save(".solotuning", 3); // drop D: only string 6, two semitones
        MainActivity a = startSolo();
        int from = ShadowOboePlayer.LOG.size();
        touch(a, MotionEvent.ACTION_DOWN, a.scene.getSlideA(2)); // string 6 fret 2 -> fret 0: E
        touch(a, MotionEvent.ACTION_DOWN, a.scene.getSlideB(2)); // string 5 fret 2 stays: B
        // Drop D lowers string 6 by two semitones, so fret 2 sounds E, one semitone under the f
        // sample: K^-1 ≈ 0.9439. String 5 is untouched, and B plays the b sample unshifted.
        assertEquals(List.of("sfx/acguitar_f_1.mp3 rate=0.9439", "sfx/acguitar_b_1.mp3 rate=1.0000"), playsFrom(from));
    }

    @Test
    public void seekBarSlidesTheNeckAndSustainToggles() {
        MainActivity a = startSolo();
        // The fret's x is noted before sliding. Dragging the knob right moves the neck so that
        // this fret moves left.
        float before = a.scene.getSlideA(5).getSceneX();
        Entity knob = a.scene.seekBar.getIndicador();
        Entity bar = a.scene.seekBar.getSprite();
        float y = knob.getSceneY() + knob.height / 2;
        Screens.touchScene(a, MotionEvent.ACTION_DOWN, knob.getSceneX() + 2, y);
        // a finger drags the knob in small steps, staying on it
        for (float x = knob.getSceneX() + 2; x < bar.getSceneX() + bar.width; x += 4) {
            Screens.touchScene(a, MotionEvent.ACTION_MOVE, x, y);
        }
        GameTestSupport.idle(10);
        assertTrue(a.scene.getSlideA(5).getSceneX() < before);

        // The sustain button starts at tile 1, and one tap switches it to tile 0.
        assertEquals(1, a.scene.soloSustain.getCurrentTileIndex());
        Entity sustain = a.scene.soloSustain;
        GameTestSupport.tap(a, sustain.getSceneX() + 2, sustain.getSceneY() + 2, 10);
        assertEquals(0, a.scene.soloSustain.getCurrentTileIndex());
    }
}
