/*
 * Resumes a waiting continuation once a group of deferred tasks finishes, as one of the handlers
 * that share a CompletionCounter. A failure resumes the continuation with that exception. A
 * success only counts down, and the handler whose decrement reaches zero collects every task's
 * result. The disposer field is read through Unsafe at an offset found once when the class loads.
 */
package unnamed;

import java.util.ArrayList;

public final class ResumeAwaitAllHandler extends AbstractCompletionHandler {

   public static final long disposerOffset;

   public final CompletionCounter state;
   public final CancellableContinuation continuation;
   public DisposableHandle handle;

   /**
    * Accessed only through disposerOffset with volatile Unsafe reads, not by name.
    */
   private volatile Object _disposer$volatile;

   public ResumeAwaitAllHandler(final CompletionCounter state, final CancellableContinuation continuation) {
      this.state = state;
      this.continuation = continuation;
   }

   @Override
   public void complete(final Throwable t) {
      final CancellableContinuation continuation = this.continuation;
      if (t != null) {
         // A null token means this call did not resume the continuation, so it neither completes
         // the resume nor disposes anything.
         final ResumeToken token = continuation.tryResume(new CompletedWithException(t, false), null);
         if (token != null) {
            continuation.completeResume(token);
            final DisposerNode handle = (DisposerNode) UnsafeAccess.UNSAFE.getObjectVolatile(this, disposerOffset);
            if (handle != null) {
               handle.dispose();
            }
         }
      } else if (CompletionCounter.NOT_COMPLETED_COUNT_UPDATER.decrementAndGet(this.state) == 0) {
         // Results are awaited in array order, so the list lines up with state.tasks.
         final Deferred[] tasks = this.state.tasks;
         final ArrayList list = new ArrayList(tasks.length);
         for (final Deferred task : tasks) {
            list.add(task.await());
         }
         continuation.resumeWith(list);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
      throw (T)paramThrowable;
   }

   static {
      try {
         // A missing field aborts class initialization, and rethrow lets the checked reflection
         // exception escape without a throws clause.
         disposerOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ResumeAwaitAllHandler.class.getDeclaredField("_disposer$volatile"));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
}
