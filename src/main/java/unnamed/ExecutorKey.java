/*
 * Pairs an Adapter with an Executor as a key whose equality and hash depend only on the adapter's
 * identity. Two keys for one adapter therefore match whatever their executors are.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorKey {
    public final Adapter adapter;
    public final Executor executor;

    public ExecutorKey( Adapter adapter, Executor executor) {
        this.adapter = adapter;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ExecutorKey) {
            ExecutorKey otherKey = (ExecutorKey) other;
            return this.adapter == otherKey.adapter;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null adapter makes this throw NullPointerException.
        return this.adapter.hashCode();
    }
}
