/*
 * Shared static animation interpolators and float and int interpolation helpers. mapRange clamps a
 * value to an input range and scales it linearly onto an output range through lerp.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();
    public static final ProgressInterpolator PROGRESS_PRIMARY = new ProgressInterpolator(ProgressInterpolator.PRIMARY_CURVE);
    public static final ProgressInterpolator PROGRESS_DEFAULT = new ProgressInterpolator();
    public static final ProgressInterpolator PROGRESS_SECONDARY = new ProgressInterpolator(ProgressInterpolator.SECONDARY_CURVE);

    static {
        new DecelerateInterpolator();
    }

    public static float lerp(float startValue, float endValue, float f) {
        return MathUtils.blend(endValue, startValue, f, startValue);
    }

    /**
     * Values at or beyond either input end return the matching output end without interpolating,
     * so an input range of zero width never reaches the division. For example, 5 in 0 to 10 gives
     * the fraction 0.5.
     */
    public static float mapRange(float newStartValue, float newEndValue, float oldStartValue, float oldEndValue, float value) {
        if (value <= oldStartValue) {
            return newStartValue;
        }
        if (value >= oldEndValue) {
            return newEndValue;
        }
        return lerp(newStartValue, newEndValue, (value - oldStartValue) / (oldEndValue - oldStartValue));
    }

    /**
     * Scales the span from i to i2 by f, rounds it and adds i, so f=0.5, i=10, i2=20 gives 15.
     */
    public static int lerpInt(float f, int i, int i2) {
        return Math.round(f * (i2 - i)) + i;
    }


}
