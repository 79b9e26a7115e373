/*
 * Holds a callback and the listener last registered for animator duration-scale changes;
 * unregisterListener removes that listener from ValueAnimator and clears the field.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleObserver {
    public DurationScaleListener listener;
    public final DurationScaleCallback callback;

    public DurationScaleObserver(DurationScaleCallback durationScaleCallback) {
        this.callback = durationScaleCallback;
    }

    public final boolean unregisterListener() {
        boolean unregisterDurationScaleChangeListener = ValueAnimator.unregisterDurationScaleChangeListener(this.listener);
        this.listener = null;
        return unregisterDurationScaleChangeListener;
    }
}
