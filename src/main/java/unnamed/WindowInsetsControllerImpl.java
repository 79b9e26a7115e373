/*
 * Insets controller variant that sets system bar behavior and light bar appearance through the
 * controller held by the base class.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsControllerImpl extends InsetsControllerBase {
    public WindowInsetsControllerImpl(Window window, KeyboardControl keyboardControl) {
        super(window, keyboardControl);
    }

    @Override
    public final void setSwipeBehavior() {
        // Behavior 2 makes hidden system bars reappear transiently on swipe.
        this.controller.setSystemBarsBehavior(2);
    }

    @Override
    public final void setLightNavigationBars(boolean z) {
        // Using the flag itself as the mask changes only that appearance bit: 16 for navigation
        // bars, 8 for status bars.
        controller.setSystemBarsAppearance(z ? 16 : 0, 16);
    }

    @Override
    public final void setLightStatusBars(boolean z) {
        controller.setSystemBarsAppearance(z ? 8 : 0, 8);
    }
}
