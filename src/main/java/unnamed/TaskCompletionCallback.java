/*
 * Turns callback results into the outcome of a Play services TaskCompletionSource: a Status fails
 * the task with an ApiException, and a boolean completes it with that value.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzd;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionCallback extends zzd {
    public final TaskCompletionSource source;
    public final byte mode;

    public TaskCompletionCallback(TaskCompletionSource source, byte mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void J0(Status status) {
        switch (mode) {
            // Both modes do the same thing, and trySetException is ignored if the task has already
            // completed.
            case 0: source.trySetException(new ApiException(status)); break;
            default: source.trySetException(new ApiException(status)); break;
        }
    }

    @Override
    public final void a0(boolean bool) {
        switch (mode) {
            // Unlike trySetException, setResult throws IllegalStateException when the task has
            // already completed.
            case 0: source.setResult(Boolean.valueOf(bool)); break;
            default: source.setResult(Boolean.valueOf(bool)); break;
        }
    }
}
