/*
 * Reacts to accessibility touch exploration being turned on by calling into one of two
 * scroll-hiding view behaviors for the stored view. Which behavior is used is fixed at
 * construction by the kind byte. Turning exploration off never does anything.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationBehaviorListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    /**
     * 0 selects the bottom-view behavior; any other value selects the general behavior.
     */
    public final byte kind;
    public final ViewBehavior behavior;
    public final View view;

    public TouchExplorationBehaviorListener(ViewBehavior viewBehavior, View view, byte b) {
        this.kind = b;
        this.behavior = viewBehavior;
        this.view = view;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean z) {
        byte b = this.kind;
        View view = this.view;
        ViewBehavior viewBehavior = this.behavior;
        switch (b) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) viewBehavior;
                // Acts only when exploration turns on and the behavior's j field equals 1, calling
                // r (or s in the other branch) with the stored view; every other case returns
                // without effect.
                if (z && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.r(view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) viewBehavior;
                if (z && hideViewOnScrollBehavior.j == 1) {
                    hideViewOnScrollBehavior.s(view);
                    return;
                }
                return;
        }
    }
}
