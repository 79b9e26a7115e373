package unnamed;

/**
 * A request that can run synchronously through execute, run asynchronously through enqueue, or be
 * cancelled.
 */
public interface HttpCall extends Cloneable {
    void cancel();

    CallResponse execute();

    void enqueue(CallCallback callback);
}
