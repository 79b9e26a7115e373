/*
 * Forwards every system UI visibility change to owner.s(519), ignoring the visibility flags passed
 * in.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final dl3 owner;

    public SystemUiVisibilityListener(dl3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        this.owner.s(519);
    }
}
