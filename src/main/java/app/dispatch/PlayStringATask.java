/*
 * Holds an activity, a chord index and a kind so that a single note can be posted and run later;
 * for any kind other than 1, run does nothing.
 */
package app.dispatch;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * Kind 1: sounds string 5 of a chord (a strum step).
 */
public final class PlayStringATask implements Runnable {
    private final MainActivity activity;
    private final int chordIndex;
    private final int kind;

    public PlayStringATask(MainActivity activity, int chordIndex, int kind) {
        this.activity = activity;
        this.chordIndex = chordIndex;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.playNote(5, chordIndex, -1.0f);
        }
    }
}
