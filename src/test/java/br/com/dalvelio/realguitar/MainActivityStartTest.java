/*
 * Starts the main screen with saved mode 0 and saved guitar 3, then checks what the built scene
 * and the sound player show. A recursive walk gathers every Text in the scene tree to confirm the
 * four chord labels. The player shadow's log is filtered for nylon sample loads and the startup
 * click, and two texture regions are compared to show they sit at different atlas positions.
 */
package br.com.dalvelio.realguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /**
     * Depth-first and pre-order: a node's own text is added before its children's, so the list
     * follows scene order; out is filled in place and returned for chaining.
     */
    private static List<String> texts(Entity e, List<String> out) {
        if (e instanceof Text) out.add(((Text) e).getText());
        for (Entity c : e.children) texts(c, out);
        return out;
    }

    @Test
    public void startBuildsTheSavedModeAndLoadsTheSavedGuitar() {
        GameTestSupport.save(".mode", 0);
        GameTestSupport.save(".milania", 3);
        MainActivity a = GameTestSupport.start().get();

        // List equality means exactly these four labels in tree order, with no other Text anywhere
        // in the scene.
        assertEquals(List.of("C", "G", "Am", "F"), texts(a.root, new ArrayList<>()));
        List<String> loaded = new ArrayList<>();
        // LOG holds every line since the run began; the prefix keeps only the nylon sample loads.
        for (String line : ShadowOboePlayer.LOG) if (line.startsWith("load sfx/nylon_")) loaded.add(line);
        assertEquals(15, loaded.size());
        assertEquals("load sfx/nylon_f_1.mp3", loaded.get(0));
        assertTrue(GameTestSupport.playsFrom(0).contains("sfx/stick.mp3 rate=1.0000"));
        TextureRegion pad = a.sprites.getPad(), stopAll = a.sprites.getBotaoStopAll();
        // Wrapping both coordinates in lists makes one assertion fail only when X and Y both
        // match.
        assertNotEquals(List.of(pad.texturePositionX, pad.texturePositionY), List.of(stopAll.texturePositionX, stopAll.texturePositionY));
    }
}
