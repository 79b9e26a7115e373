package br.com.dalvelio.realguitar;

import static br.com.dalvelio.realguitar.GameTestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scoring.ScoreCounter;

/** A lesson on the main screen: notes shown in turn, played notes matched, timed and scored. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    private static void press(MainActivity a, int string, int fret) {
        a.checkNoteInput(string, fret, 0f);
        GameTestSupport.idle(0);
    }

    @Test
    public void rightWrongAndLateNotesAreMatchedAndScored() throws Exception {
        save(".mode", 2);
        MainActivity a = GameTestSupport.start().get();
        a.lesson.load(a, "exercise", "0;5;3\n1000;4;2\n2000;3;0\n3000;2;1\n4000;0;0");
        a.lesson.begin();
        GameTestSupport.idle(0);
        assertEquals(1f, a.scene.lessonMarker2.indicator.alpha, 0f); // string 5's note is shown

        press(a, 5, 3);                    // right: the next step (string 4, fret 2) is shown
        assertEquals(1f, a.scene.lessonMarker3.indicator.alpha, 0f);
        press(a, 3, 5);                    // wrong: counted, the step stays
        assertEquals(1, ScoreCounter.totalLow);
        assertEquals(1, a.lesson.activeNotes.size());
        // presses are timed on the wall clock: the bounds leave room for a busy machine
        press(a, 4, 2);
        Thread.sleep(1000);
        press(a, 3, 0);                    // in time: (nearly) full points
        assertTrue(a.lesson.scorePercent() > 90f);
        Thread.sleep(1500);
        press(a, 2, 1);                    // 500 ms late on a 1000 ms gap: half the points
        assertEquals(75f, a.lesson.scorePercent(), 10f);
        assertTrue(a.lesson.finished);
        assertFalse(ScoreCounter.lessonRunning);
        assertEquals(1, ScoreCounter.totalLow);
    }
}
