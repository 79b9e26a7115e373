/*
 * Runs one of three static calls on the stored target, chosen by the action byte: code 0 and code
 * 1 each pick their own call, and every other code goes to the default branch.
 */
package unnamed;

public final class ActionRunnable2 implements Runnable{
   public final byte action;
   public final com.applovin.impl.sdk.m target;

   public ActionRunnable2(com.applovin.impl.sdk.m target, byte action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void run() {
      // The fields are read into locals once, so the switch and the call use the values fixed at
      // construction.
      byte kind = this.action;
      com.applovin.impl.sdk.m current = this.target;
      switch(kind) {
         case 0:
            com.applovin.impl.sdk.m.d(current);
            return;
         case 1:
            com.applovin.impl.sdk.m.e(current);
            return;
         default:
            com.applovin.impl.sdk.m.b(current);
      }
   }
}
