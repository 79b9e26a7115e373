/*
 * Wraps a platform WindowInsetsAnimation behind the InsetsAnimationImpl type, forwarding alpha,
 * duration, interpolated fraction, type mask and setFraction to it. Static helpers turn animation
 * bounds into InsetsMargins and install a callback on a view through a proxy.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsetsAnimation;

public final class AnimationImpl extends InsetsAnimationImpl {
    public final WindowInsetsAnimation animation;

    public AnimationImpl(WindowInsetsAnimation windowInsetsAnimation) {
        // The base receives zero and null values; the overridden getters below read the wrapped
        // animation instead.
        super(0, null, 0L);
        this.animation = windowInsetsAnimation;
    }

    public static InsetsMargins getLowerBounds(WindowInsetsAnimation.Bounds bounds) {
        return InsetsMargins.of(bounds.getLowerBound());
    }

    public static InsetsMargins getUpperBounds(WindowInsetsAnimation.Bounds bounds) {
        return InsetsMargins.of(bounds.getUpperBound());
    }

    public static void setCallback(View view, InsetsAnimationCallback callback) {
        // The callback is adapted through InsetsAnimationCallbackProxy, so the view receives a
        // platform callback.
        view.setWindowInsetsAnimationCallback(new InsetsAnimationCallbackProxy(callback));
    }

    @Override
    public final float getAlpha() {
        return this.animation.getAlpha();
    }

    @Override
    public final long getDurationMillis() {
        return this.animation.getDurationMillis();
    }

    @Override
    public final float getInterpolatedFraction() {
        return this.animation.getInterpolatedFraction();
    }

    @Override
    public final int getTypeMask() {
        return this.animation.getTypeMask();
    }

    @Override
    public final void setFraction(float f) {
        this.animation.setFraction(f);
    }
}
