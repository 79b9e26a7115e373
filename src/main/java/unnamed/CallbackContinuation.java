/*
 * Continuation state for a suspending call on CallbackOwner: invokeSuspend stores the resumed
 * value, sets the sign bit of flags and re-enters owner.handle with itself.
 */
package unnamed;

public final class CallbackContinuation extends vh0 {
   public PendingCall pending;
   public Object result;
   public int flags;
   public final CallbackOwner owner;

   public CallbackContinuation(CallbackOwner owner, vh0 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.handle(null, this);
   }
}
