package guitar;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * Kind 1 sounds string 1 of a chord (the last strum step); kind 0 strums the whole chord.
 */
public final class ChordActionTask implements Runnable {
    private final MainActivity activity;
    private final int chordIndex;
    private final int kind;

    public ChordActionTask(MainActivity activity, int chordIndex, int kind) {
        this.activity = activity;
        this.chordIndex = chordIndex;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.playNote(1, chordIndex, -1.0f);
        } else {
            activity.playChordPreview(chordIndex);
        }
    }
}
