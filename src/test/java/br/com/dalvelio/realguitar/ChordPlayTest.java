package br.com.dalvelio.realguitar;

import static br.com.dalvelio.realguitar.GameTestSupport.playsFrom;
import static br.com.dalvelio.realguitar.GameTestSupport.save;
import static br.com.dalvelio.realguitar.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

/** Chords on the main screen: modes 0 and 1, and the options they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChordPlayTest {

    private static float centerY(Entity e) {
        return e.getSceneY() + e.height / 2;
    }

    @Test
    public void modeZeroTouchOnAStringPlaysThatStringOfTheSelectedChord() {
        save(".mode", 0);
        MainActivity a = GameTestSupport.start().get();
        int from = ShadowOboePlayer.LOG.size();
        // C (x32010) is selected: the A string sounds fret 3, the muted low E stays silent
        tap(a, 300, centerY(a.scene.stringLine5), 50);
        tap(a, 300, centerY(a.scene.stringLine6), 50);
        assertEquals(List.of("sfx/acguitar_b_1.mp3 rate=1.0595"), playsFrom(from));
        assertEquals(0.2f, a.scene.stringLine6.alpha, 0f);

        // the G button selects G (320003): the same string now sounds fret 2, string 6 is back
        Entity g = a.scene.getChordModel2();
        tap(a, g.getSceneX() + 5, g.getSceneY() + 5, 50);
        from = ShadowOboePlayer.LOG.size();
        tap(a, 300, centerY(a.scene.stringLine5), 50);
        assertEquals(List.of("sfx/acguitar_b_1.mp3 rate=1.0000"), playsFrom(from));
        assertEquals(1f, a.scene.stringLine6.alpha, 0f);
        assertEquals(1, a.scene.getChordModel2().getCurrentTileIndex());
    }

    @Test
    public void modeOneStrumRowStrumsTheColumnsChordFromStringSixToOne() {
        save(".mode", 1);
        MainActivity a = GameTestSupport.start().get();
        Entity strum = a.scene.getPadG(1);
        int from = ShadowOboePlayer.LOG.size();
        tap(a, strum.getSceneX() + strum.width - 2, strum.getSceneY() + 2, 0);
        // string 5 sounds at once (6 is muted in C), the others 15 ms apart
        assertEquals(List.of("sfx/acguitar_b_1.mp3 rate=1.0595"), playsFrom(from));
        GameTestSupport.idle(100);
        assertEquals(List.of("sfx/acguitar_b_1.mp3 rate=1.0595", "sfx/acguitar_f_2.mp3 rate=0.9439",
                "sfx/acguitar_g_sharp_2.mp3 rate=0.9439", "sfx/acguitar_b_2.mp3 rate=1.0595",
                "sfx/acguitar_f_3.mp3 rate=0.9439"), playsFrom(from));
    }

    @Test
    public void powerChordsReplaceEachChordByItsKeysPowerChord() {
        save(".mode", 0);
        save(".powerchords", true);
        MainActivity a = GameTestSupport.start().get();
        assertEquals("C5", a.chordLibrary.getChord(1).getName());
        assertEquals("A5", a.chordLibrary.getChord(3).getName());
        int from = ShadowOboePlayer.LOG.size();
        // C5 is x355xx: the D string sounds fret 5, the B string is silent
        tap(a, 300, centerY(a.scene.stringLine4), 50);
        tap(a, 300, centerY(a.scene.stringLine2), 50);
        assertEquals(List.of("sfx/acguitar_g_sharp_2.mp3 rate=0.9439"), playsFrom(from));
    }

    @Test
    public void distortionGuitarChosenShowsPowerChordsOnReturn() {
        save(".mode", 0);
        ActivityController<MainActivity> main = GameTestSupport.start();
        assertEquals("C", main.get().chordLibrary.getChord(1).getName());
        // back on the main screen after the distortion guitar (type 2) was chosen
        save(".milania", 2);
        main.pause().resume();
        GameTestSupport.idle(0);
        assertEquals("C5", main.get().chordLibrary.getChord(1).getName());
    }

    @Test
    public void withoutFullChordsStringsBelowTheBassAreMuted() {
        save(".mode", 1);
        save(".chord1id", 301); // D with its open A below the root (x00232, bass on string 4)
        save(".chord2id", -1);
        save(".chord3id", -1);
        save(".chord4id", -1);
        MainActivity a = GameTestSupport.start().get();
        assertEquals("0", a.chordLibrary.getChord(1).getStringA());
        a.finish();

        save(".playfullchord", false);
        a = GameTestSupport.start().get();
        assertEquals("*", a.chordLibrary.getChord(1).getStringA());
        assertTrue(a.root.getChildIndex(a.scene.getLabel1Holder().getxA()) > -1);
        int from = ShadowOboePlayer.LOG.size();
        Entity pad = a.scene.getPadB(1);
        tap(a, pad.getSceneX() + 2, centerY(a.scene.stringLine5), 50);
        assertEquals(List.of(), playsFrom(from));
    }
}
