/*
 * Implements the empty coroutine context as a singleton. It holds no elements, so get returns
 * null, fold returns its seed unchanged, minusKey returns itself and plus returns the other
 * context.
 */
package unnamed;

import java.io.Serializable;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    /**
     * Deserialization hands back the shared INSTANCE, so reference comparisons against it keep
     * working.
     */
    private final Object readResolve() {
        return INSTANCE;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final Element get(Key key) {
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // The empty context plus any context is that context, so no combined wrapper is built.
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
