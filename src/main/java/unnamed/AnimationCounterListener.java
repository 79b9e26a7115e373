/*
 * Counts end callbacks from the animations of one AnimationSet and turns them into a single start
 * and a single end for the set's own listener. The first onAnimationStart after a reset forwards
 * start. When the number of ends equals the set's animation count, end is forwarded with a null
 * view and the counter, flag and set.running are cleared, so the set can run again.
 */
package unnamed;

import android.view.View;

public final class AnimationCounterListener extends AnimationListenerBase {
   public final AnimationSet animationSet;
   public boolean started;
   public int finishedCount;

   public AnimationCounterListener(AnimationSet animationSet) {
      this.animationSet = animationSet;
      this.started = false;
      this.finishedCount = 0;
   }

   @Override
   public final void onAnimationEnd(View view) {
      int count = this.finishedCount + 1;
      this.finishedCount = count;
      AnimationSet set = this.animationSet;
      // With three animations, only the third end call gets past this check.
      if (count == set.animations.size()) {
         AnimationListener listener = (AnimationListenerBase)set.listener;
         if (listener != null) {
            listener.onAnimationEnd(null);
         }

         this.finishedCount = 0;
         this.started = false;
         set.running = false;
      }
   }

   @Override
   public final void onAnimationStart() {
      if (!this.started) {
         this.started = true;
         AnimationListener listener = (AnimationListenerBase)this.animationSet.listener;
         if (listener != null) {
            listener.onAnimationStart();
         }
      }
   }
}
