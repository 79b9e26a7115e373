/*
 * Keeps the screen and chord index, and each run passes them to playNote for string 2.
 */
package app.chord;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * Sounds string 2 of a chord (a strum step).
 */
public final class PlayStringBTask implements Runnable {
    private final MainActivity activity;
    private final int chordIndex;

    /**
     * Both values are fixed here, so every run sounds the same note.
     */
    public PlayStringBTask(MainActivity activity, int chordIndex) {
        this.activity = activity;
        this.chordIndex = chordIndex;
    }

    @Override
    public void run() {
        activity.playNote(2, chordIndex, -1.0f);
    }
}
