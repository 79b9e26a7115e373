package androidx.appcompat.widget;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * The game screen's refresh (the app's code, under this package name). Kind 1 rebuilds the chord
 * buttons from the saved chords.
 */
public final class ChordDisplayRebuildTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public ChordDisplayRebuildTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.rebuildChordDisplay();
        }
    }
}
