/*
 * Decorates a Call. Cancellation, cloning, state and request queries pass straight to the
 * delegate, and only enqueue changes behaviour, by wrapping the caller's callback.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCallAdapter implements Call {

   public final Executor callbackExecutor;
   public final Call delegate;

   public ExecutorCallAdapter(Executor callbackExecutor, Call delegate) {
      this.callbackExecutor = callbackExecutor;
      this.delegate = delegate;
   }

   @Override
   public final void cancel() {
      delegate.cancel();
   }

   @SuppressWarnings("MethodDoesntCallSuperMethod")
   @Override
   public final Call clone() {
      // A clone shares this adapter's executor but gets its own cloned delegate.
      return new ExecutorCallAdapter(callbackExecutor, delegate.clone());
   }

   @Override
   public final void enqueue(Callback callback) {
      // The wrapper is given this adapter, so it can reach callbackExecutor, along with the tag
      // 21.
      delegate.enqueue(new CallbackWrapper(this, callback, (byte) 21));
   }

   @Override
   public final boolean isCanceled() {
      return delegate.isCanceled();
   }


   @Override
   public final Request request() {
      return delegate.request();
   }
}
