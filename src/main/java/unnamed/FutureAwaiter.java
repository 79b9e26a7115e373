/*
 * Bridges an ObservableFuture into a suspending call for a worker. A future that is already done
 * has its value, or its failure cause, returned or thrown at once. Otherwise a SuspendedCall is
 * created and resumed through a CompletionRelay listener. A WorkerCancellation hook ties
 * cancellation back to the worker and future.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class FutureAwaiter {
   public static final String TAG;

   static {
      String tag = LogTags.tag("WorkerWrapper");
      TAG = tag;
   }

   // Returns the result directly when the future is already done, otherwise suspends until it completes.
   public static final Object awaitFutureResult(ObservableFuture future, WorkerHandle worker, lh4 continuation) {
      try {
         try {
            if(future.isDone()) {
               boolean interrupted = false;

               // get() is retried after every InterruptedException, and the interrupt is
               // remembered. The thread's interrupt flag is then restored before returning or
               // rethrowing, so the interruption is not lost.
               while(true) {
                  Object result;
                  try {
                     result = future.get();
                  } catch (InterruptedException e) {
                     interrupted = true;
                     continue;
                  } catch (Throwable e) {
                     if(interrupted) {
                        Thread.currentThread().interrupt();
                     }

                     throw e;
                  }

                  if(interrupted) {
                     Thread.currentThread().interrupt();
                  }

                  return result;
               }
            }
         } catch (ExecutionException e) {
            // Unwraps the ExecutionException so callers see the future's own failure. The
            // getClass() call makes a missing cause fail with a NullPointerException.
            Throwable cause = e.getCause();
            cause.getClass();
            throw cause;
         }

         // The slow path registers the listener on InlineExecutor and the cancellation hook before
         // asking the call for its result.
         SuspendedCall call = new SuspendedCall(1, ContinuationUtils.intercepted(continuation));
         call.initCancellability();
         future.addListener(new CompletionRelay(future, call, (byte)12), InlineExecutor.INSTANCE);
         call.invokeOnCancellation(new WorkerCancellation(worker, future));
         return call.getResult();
      } catch (Throwable exception) {
         throw sneakyThrow(exception);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
      throw (T)exception;
   }
}
