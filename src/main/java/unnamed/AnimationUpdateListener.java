/*
 * Routes each frame of a ValueAnimator to one of five targets, picked by the type byte fixed at
 * construction. The target is stored as a plain Object and cast in onAnimationUpdate, so the
 * caller must pair each type with the matching object: 0 a BottomSheetBehavior, 1 a ThemeHolder, 2
 * an IndicatorState, 3 a TabLayout, and any other value a TextInputLayout. Types 0, 1 and the
 * default read a Float animated value, type 3 an Integer.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte type;
    public final Object target;

    public AnimationUpdateListener(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0: {
                float floatValue = (Float) animation.getAnimatedValue();
                to2 shapeDrawable = ((BottomSheetBehavior) target).j;
                if (shapeDrawable != null) {
                    ro2 drawableState = shapeDrawable.b;
                    // The drawable is touched only when the value changes, so frames that repeat a
                    // value cause no redraw; on a change f and g are set before invalidateSelf.
                    if (drawableState.i != floatValue) {
                        drawableState.i = floatValue;
                        shapeDrawable.f = true;
                        shapeDrawable.g = true;
                        shapeDrawable.invalidateSelf();
                    }
                }
                break;
            }

            case 1: {
                // Maps a fraction in 0..1 to an alpha in 0..255, e.g. 0.5 gives (int) 127.5 = 127.
                int alpha = (int) ((Float) animation.getAnimatedValue() * 255);

                ThemeHolder themeHolder = (ThemeHolder) target;
                themeHolder.firstLayer.setAlpha(alpha);
                themeHolder.secondLayer.setAlpha(alpha);
                // Both layers get the same alpha, and invalidating the host view makes it show on
                // the next draw.
                themeHolder.hostView.invalidate();
                break;
            }

            // Stores the animator's fraction rather than its animated value; nothing is redrawn
            // here.
            case 2:
                ((IndicatorState) target).animationFraction = animation.getAnimatedFraction();
                break;

            // The Integer value is used as the x scroll offset, with y kept at 0.
            case 3:
                ((TabLayout) target).scrollTo(
                        (Integer) animation.getAnimatedValue(),
                        0
                );
                break;

            default:
                ((TextInputLayout) target).w0.m((Float) animation.getAnimatedValue());
                break;
        }
    }
}
