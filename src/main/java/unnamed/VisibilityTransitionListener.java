/*
 * Sets a view to a target visibility when an animation or ro4 transition finishes, and suppresses
 * layout on the view's parent while it runs. The constructor turns suppression on. A normal
 * animation end applies finalVisibility, invalidates the parent and lifts suppression, while a
 * reversed start makes the view visible instead. The qo4 callbacks b and d lift or reapply
 * suppression and set finalVisibility or visible. After onAnimationCancel, the end, b and d paths
 * no longer change visibility.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class VisibilityTransitionListener extends AnimatorListenerAdapter implements qo4 {
   public final View view;
   public final int finalVisibility;
   public final ViewGroup parent;
   public boolean canceled = false;
   public final boolean suppressLayout = true;
   public boolean layoutSuppressed;

   public VisibilityTransitionListener(int finalVisibility, View view) {
      this.view = view;
      this.finalVisibility = finalVisibility;
      // getParent must return a ViewGroup or null. With null, suppression and invalidation are
      // skipped throughout.
      this.parent = (ViewGroup)view.getParent();
      this.setLayoutSuppressed(true);
   }

   // Toggles layout suppression on the parent only when the state actually changes.
   public final void setLayoutSuppressed(boolean suppressed) {
      // layoutSuppressed changes only when a parent exists, so with no parent it stays false and
      // every call does nothing.
      if (this.suppressLayout && this.layoutSuppressed != suppressed) {
         ViewGroup parent = this.parent;
         if (parent != null) {
            this.layoutSuppressed = suppressed;
            lw6.A(parent, suppressed);
         }
      }
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      this.canceled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animator, boolean isReverse) {
      // A reversed end changes neither visibility nor suppression.
      if (!isReverse) {
         if (!this.canceled) {
            g15.b(this.view, this.finalVisibility);
            ViewGroup parent = this.parent;
            if (parent != null) {
               parent.invalidate();
            }
         }

         this.setLayoutSuppressed(false);
      }
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator, boolean isReverse) {
      if (isReverse) {
         // 0 is View.VISIBLE, so a reversed run makes the view visible as it begins, even after a
         // cancel.
         g15.b(this.view, 0);
         ViewGroup parent = this.parent;
         if (parent != null) {
            parent.invalidate();
         }
      }
   }

   @Override
   public final void a(ro4 transition) {
   }

   @Override
   public final void c(ro4 transition) {
      transition.C(this);
   }

   @Override
   public final void b() {
      this.setLayoutSuppressed(false);
      if (!this.canceled) {
         g15.b(this.view, this.finalVisibility);
      }
   }

   @Override
   public final void d() {
      this.setLayoutSuppressed(true);
      if (!this.canceled) {
         g15.b(this.view, 0);
      }
   }

   @Override
   public final void e(ro4 transition) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (!this.canceled) {
         g15.b(this.view, this.finalVisibility);
         ViewGroup parent = this.parent;
         if (parent != null) {
            parent.invalidate();
         }
      }

      this.setLayoutSuppressed(false);
   }
}
