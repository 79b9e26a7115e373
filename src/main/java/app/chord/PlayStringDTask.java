/*
 * Carries a screen, chord index and kind; run calls playNote for string 4 only when kind is 0.
 */
package app.chord;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * Kind 0: sounds string 4 of a chord (a strum step).
 */
public final class PlayStringDTask implements Runnable {
    private final MainActivity activity;
    private final int chordIndex;
    private final int kind;

    public PlayStringDTask(MainActivity activity, int chordIndex, int kind) {
        this.activity = activity;
        this.chordIndex = chordIndex;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 makes run do nothing.
        if (kind == 0) {
            activity.playNote(4, chordIndex, -1.0f);
        }
    }
}
