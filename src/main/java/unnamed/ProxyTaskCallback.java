/*
 * Completes a TaskCompletionSource from proxy callbacks, with the kind byte choosing which
 * callback it handles. Kind 0 handles proxy responses and kind 1 handles string results; every
 * other callback, and every kind that does not match, falls through to the superclass.
 */
package unnamed;

import com.google.android.gms.auth.api.proxy.ProxyResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth.zzbd;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ProxyTaskCallback extends zzbd {
    public final byte kind;
    public final TaskCompletionSource taskSource;

    public ProxyTaskCallback(TaskCompletionSource taskCompletionSource, byte kind) {
        this.kind = kind;
        this.taskSource = taskCompletionSource;
    }

    @Override // com.google.android.gms.internal.auth.zzbd
    public void g(ProxyResponse proxyResponse) {
        switch (this.kind) {
            case 0:
                // The response's f value becomes the Status code passed to TaskUtil.a along with
                // the response.
                TaskUtil.a(new Status(proxyResponse.f, null, null, null), proxyResponse, this.taskSource);
                return;
            default:
                super.g(proxyResponse);
                return;
        }
    }

    @Override // com.google.android.gms.internal.auth.zzbd
    public void j(String str) {
        switch (this.kind) {
            case 1:
                // A null string completes with a Status built from code 3006; a non-null string
                // completes with Status.j.
                TaskUtil.a(str != null ? Status.j : new Status(3006, null, null, null), str, this.taskSource);
                return;
            default:
                super.j(str);
                return;
        }
    }
}
