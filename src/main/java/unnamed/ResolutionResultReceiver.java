/*
 * ResultReceiver that completes a TaskCompletionSource when a result is delivered. The no-argument
 * constructor (mode 0) uses a main-looper handler and its own source, and completes it with a zzc
 * holding a success flag and an Intent. The other constructor (mode 1) uses the caller's handler
 * and source, and completes with null whatever the result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.gms.games.internal.v2.resolution.zzc;
import com.google.android.gms.internal.games_v2.zzgc;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResolutionResultReceiver extends ResultReceiver {
    public final byte mode;
    public final TaskCompletionSource taskSource;

    public ResolutionResultReceiver() {
        super(new zzgc(Looper.getMainLooper()));
        this.mode = (byte)0;
        this.taskSource = new TaskCompletionSource();
    }

    public ResolutionResultReceiver(Handler handler, TaskCompletionSource source) {
        super(handler);
        this.mode = (byte)1;
        this.taskSource = source;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        switch ((int)this.mode) {
            case 0:
                super.onReceiveResult(resultCode, resultData);
                // -1 is Activity.RESULT_OK, so only that code marks success.
                boolean okay = resultCode == -1;
                Intent data;
                if (resultData == null) {
                    data = new Intent();
                } else {
                    data = (Intent)resultData.getParcelable("resultData");
                    // A missing bundle or a missing resultData entry yields an empty Intent, never
                    // null.
                    if (data == null) {
                        data = new Intent();
                    }
                }
                this.taskSource.trySetResult(new zzc(okay, data));
                return;
            default:
                this.taskSource.trySetResult(null);
                return;
        }
    }
}
