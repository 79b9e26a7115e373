/*
 * Base class for a state holder: subclasses supply readState, startTracking and stopTracking,
 * while setState records a new value under a shared lock and hands the current listeners to the
 * task executor's executor as a TaskRunnable.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ListenableStore {

    public final WorkExecutors taskExecutor;

    public final Context appContext;
    public final Object lock;
    /**
     * LinkedHashSet keeps listeners in insertion order and ignores a second add of the same
     * listener.
     */
    public final LinkedHashSet<Object> listeners;

    public Object currentState;

    public ListenableStore(Context context, WorkExecutors taskExecutor) {
        this.taskExecutor = taskExecutor;
        // Only the application context is kept, not the one passed in.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet<>();
    }

    public abstract Object readState();

    // Stores the new state and notifies a snapshot of the listeners when it changed.
    public final void setState(Object newState) {
        synchronized (this.lock) {
            Object previous = this.currentState;
            // A null current state counts as changed, so the first call always dispatches, even
            // with null, while an equal value dispatches nothing.
            if (previous == null || !previous.equals(newState)) {
                this.currentState = newState;
                List listenersList = CollectionUtils.toList(this.listeners);
                ((QueueExecutor) this.taskExecutor.executor).execute(new TaskRunnable(listenersList, this, (byte) 20));
            }
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();
}
