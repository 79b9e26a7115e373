/*
 * Request tracker whose release decrements an atomic pending count. Two shared pool and buffer
 * instances are created once when the class loads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class PendingRequestCounter extends RequestTracker {
    public static final BufferPool bufferPool = new BufferPool((byte) 3);
    public static final SharedBuffer sharedBuffer = new SharedBuffer((byte) 12);

    public final AtomicInteger pendingCount = new AtomicInteger();

    @Override
    public final void release() {
        // The decrement is atomic, so releases from different threads are each counted.
        this.pendingCount.decrementAndGet();
    }
}
