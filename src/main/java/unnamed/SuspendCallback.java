/*
 * Callback with one required run step and two optional hooks, whose defaults simply return
 * Unit.INSTANCE.
 */
package unnamed;

public interface SuspendCallback {

    Unit run(TaskContext context, ContinuationInterceptor continuation);

    default Object onFinished(ContinuationInterceptor continuation) {
        return Unit.INSTANCE;
    }

    default Object onCancelled(ContinuationInterceptor continuation) {
        return Unit.INSTANCE;
    }
}
