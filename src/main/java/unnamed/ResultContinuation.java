/*
 * Continuation state for ResultOwner: on resumption it saves the result, sets the sign bit of
 * flags and calls owner.resume with itself.
 */
package unnamed;

public final class ResultContinuation extends vh0 {
   public Object result;
   public int flags;
   public final ResultOwner owner;

   public ResultContinuation(ResultOwner owner, vh0 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.resume(this);
   }
}
