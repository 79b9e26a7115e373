/*
 * Keeps the screen and chord index, and each run passes them to playNote for string 3.
 */
package app.chord;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * Sounds string 3 of a chord (a strum step).
 */
public final class PlayStringGTask implements Runnable {
    private final MainActivity activity;
    private final int chordIndex;

    /**
     * Nothing changes these afterwards, so repeated runs make the same call.
     */
    public PlayStringGTask(MainActivity activity, int chordIndex) {
        this.activity = activity;
        this.chordIndex = chordIndex;
    }

    @Override
    public void run() {
        activity.playNote(3, chordIndex, -1.0f);
    }
}
