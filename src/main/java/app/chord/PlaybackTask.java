package app.chord;

import app.music.LessonPlayer;

import br.com.dalvelio.realguitar.LessonNota;

/**
 * A lesson with its demo: first every note is played to the player at its time (onLessonNotePlayed),
 * then the player's turn begins. Clearing playing (a tap) skips the rest of the demo.
 */
public final class PlaybackTask extends LessonPlayer {
    /** Plays the demo from the first note line on; begin follows it. */
    public void playDemo() {
        long end = 0;
        for (int i = firstLine; i < lines.length; i++) {
            String line = lines[i];
            long time = parseTimeField(line);
            int string = parseString(line);
            end = time;
            if (string == 0) {
                break;
            }
            LessonNota note = new LessonNota(string, parseFret(line));
            handler.postDelayed(() -> {
                if (playing && !started) {
                    callbacks.onLessonNotePlayed(note);
                }
            }, time);
        }
        handler.postDelayed(this::afterDemo, end);
    }

    private void afterDemo() {
        handler.removeCallbacksAndMessages(null);
        if (!started && !finished) {
            playing = true;
            begin();
        }
    }

    /** Skips the demo: the player's turn begins now. */
    public void skipDemo() {
        afterDemo();
    }
}
