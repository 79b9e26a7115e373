/*
 * Stores the resumed result, sets the top bit of label, and calls function.execute again with a
 * null first argument and this continuation, returning whatever it returns.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final SuspendFunction function;

   public SuspendContinuation(SuspendFunction function, ContinuationImpl completion) {
      super(completion);
      this.function = function;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object value = this.function.execute(null, this);
      return value;
   }
}
