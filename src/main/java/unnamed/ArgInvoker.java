/*
 * Wraps an a1 target as an Action whose invoke() returns a1.b(target) when mode is 0 and
 * a1.c(target) for any other mode value.
 */
package unnamed;

import com.inmobi.media.a1;

public final class ArgInvoker implements Action {
   public final byte mode;
   public final a1 target;

   public ArgInvoker(a1 target, byte mode) {

      this.mode = mode;

      this.target = target;
   }

   @Override
   public final Object invoke() {

      byte mode = this.mode;
      a1 target = this.target;
      switch (mode) {
         case 0:
            return a1.b(target);
         default:
            return a1.c(target);
      }
   }
}
