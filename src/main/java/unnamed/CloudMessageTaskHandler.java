/*
 * Extends the cloud messaging zzf type and keeps the TaskCompletionSource passed at construction
 * in a public final field.
 */
package unnamed;

import com.google.android.gms.internal.cloudmessaging.zzf;
import com.google.android.gms.internal.cloudmessaging.zzm;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CloudMessageTaskHandler extends zzf {
    public final TaskCompletionSource taskSource;

    public CloudMessageTaskHandler(zzm owner, TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }
}
