/*
 * Routes a failed credential task back into CredentialProviderPlayServicesImpl, where kind records
 * which constructor ran and so which helper takes the error.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

public final class CredentialFailureListener implements OnFailureListener {
    /**
     * 0 for the constructor with a request, 1 for the one without; onFailure treats every value
     * other than 0 as the second helper's case.
     */
    public final byte kind;
    public final CredentialProviderPlayServicesImpl provider;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    private final CredentialRequest request;
    private final CredentialCallback callback;

    /**
     * Sets kind 0 and keeps the request for the first helper.
     */
    public CredentialFailureListener(CredentialProviderPlayServicesImpl credentialProviderPlayServicesImpl, CredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        this.kind = (byte) 0;
        this.request = request;
        this.callback = callback;
        this.provider = credentialProviderPlayServicesImpl;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
    }

    /**
     * Keeps no request, since the helper for kind 1 never receives one.
     */
    public CredentialFailureListener(CredentialProviderPlayServicesImpl credentialProviderPlayServicesImpl, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        this.kind = (byte) 1;
        this.request = null;
        this.callback = callback;
        this.provider = credentialProviderPlayServicesImpl;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
    }

    /**
     * Nothing here changes threads; the executor and cancellation signal are only passed on to the
     * helper.
     */
    @Override
    public final void onFailure(Exception exc) {
        // Both helpers receive the provider, cancellation signal, executor, callback and exception,
        // and kind 0's helper also receives the request.
        switch (this.kind) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$1UTL_i4hwhJk_BYM4Zcx0ZRJ19w(this.provider, this.request, this.cancellationSignal, this.executor, this.callback, exc);
                break;
            default:
                CredentialProviderPlayServicesImpl.$r8$lambda$KPnyPsbzUo0kEQwputkdgA68I1Y(this.provider, this.cancellationSignal, this.executor, this.callback, exc);
                break;
        }
    }
}
