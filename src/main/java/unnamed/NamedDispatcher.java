/*
 * Wraps another coroutine dispatcher under a display name. The three dispatch methods are
 * forwarded to it unchanged, and the two timing methods go to a delay chosen once in the
 * constructor.
 */
package unnamed;

/**
 * A dispatcher with a name. Dispatching goes to the wrapped dispatcher; delays go to it as well
 * when it supports them, otherwise to the default delay.
 */
public final class NamedDispatcher extends CoroutineDispatcher implements Delay {

  public final Delay delay;
  public final CoroutineDispatcher dispatcher;
  public final String name;

  public NamedDispatcher(CoroutineDispatcher coroutineDispatcher, String str) {
    Delay delay2;
    if (coroutineDispatcher instanceof Delay) {
      delay2 = (Delay) coroutineDispatcher;
    } else {
      delay2 = null;
    }
    // The choice is made once here, so a wrapped dispatcher that does not implement Delay,
    // including a null one, always routes timeouts and delayed resumes through
    // DefaultDelayHolder.delay.
    this.delay = delay2 == null ? DefaultDelayHolder.delay : delay2;
    this.dispatcher = coroutineDispatcher;
    this.name = str;
  }

  @Override
  public final DisposableHandle invokeOnTimeout(long j, Runnable runnable, CoroutineContext coroutineContext) {
    return this.delay.invokeOnTimeout(j, runnable, coroutineContext);
  }

  @Override
  public final void scheduleResumeAfterDelay(long j, CancellableContinuation cancellableContinuation) {
    this.delay.scheduleResumeAfterDelay(j, cancellableContinuation);
  }

  @Override
  public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
    this.dispatcher.dispatch(coroutineContext, runnable);
  }

  @Override
  public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
    this.dispatcher.dispatchYield(coroutineContext, runnable);
  }

  @Override
  public final boolean isDispatchNeeded(CoroutineContext coroutineContext) {
    return this.dispatcher.isDispatchNeeded(coroutineContext);
  }

  @Override
  public final String toString() {
    // Printing the dispatcher, for example in logs, shows the name passed at construction rather
    // than the wrapped dispatcher's own text.
    return this.name;
  }
}
