/*
 * Subclass of zzj that only adds a public final reference to the TaskCompletionSource passed in,
 * through which the linked Task can be completed.
 */
package unnamed;

import com.google.android.gms.internal.auth_blockstore.zzj;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCallback extends zzj {
    public final TaskCompletionSource completionSource;

    public TaskCallback(TaskCompletionSource taskCompletionSource) {
        super();
        this.completionSource = taskCompletionSource;
    }
}
