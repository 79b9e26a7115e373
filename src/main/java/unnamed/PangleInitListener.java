/*
 * Forwards an SDK initialization result to the mobile-ads mediation
 * InitializationCompleteCallback. Success is passed straight through; a failure is logged under
 * the mediation adapter's TAG and then reported to the callback.
 */
package unnamed;

import android.util.Log;

import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

public final class PangleInitListener implements InitializationListener {
    public final InitializationCompleteCallback callback;

    public PangleInitListener(InitializationCompleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSucceeded() {
        callback.onInitializationSucceeded();
    }

    @Override
    public final void onFailed(AdError adError) {
        Log.w(PangleMediationAdapter.TAG, adError.toString());
        // onInitializationFailed takes a String, so the error's b field is passed as the failure
        // text.
        callback.onInitializationFailed(adError.b);
    }
}
