/*
 * Contract for a flow whose value can be read, iterated, collected, awaited through a Resumable,
 * or cancelled with a cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancelableFlow {

    Object getValue();

    RewardLoadCallback getState();

    FlowIterator iterator();

    Object collect(ValueSink collector);

    Object await(Resumable continuation);

    void cancel(CancellationException cause);
}
