/*
 * Runs scene work for a MainActivity, picked by kind; kind 1 makes the activity refresh its scene.
 */
package guitar;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * Kind 1: rebuilds the whole scene.
 */
public final class RebuildTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public RebuildTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind runs and does nothing.
        if (kind == 1) {
            activity.refreshScene();
        }
    }
}
