/*
 * Runnable that blocks on a FlagUpdateFuture until it finishes, with the mode byte choosing how a
 * failure is handled. Mode 0 catches only an ExecutionException and posts it, wrapped in a
 * RethrowRunnable, to the handler returned by zztr.a(). Every other mode logs any Exception at
 * info level under the PhFlagUpdateRegistry tag and carries on.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.internal.measurement.zztr;

import java.util.concurrent.ExecutionException;

public final class FlagListenerRegistrar implements Runnable {
    /**
     * Zero selects runPrimary; any other value selects runSecondary.
     */
    public final byte mode;
    public final FlagUpdateFuture listener;

    public FlagListenerRegistrar(FlagUpdateFuture listener, byte mode) {
        this.mode = mode;
        this.listener = listener;
    }

    private final void runSecondary() {
        try {
            FutureResults.awaitResult(this.listener);
        } catch (Exception e) {
            Log.i("PhFlagUpdateRegistry", "Failed to register flag update listener which may lead to stale flags.", e);
        }
    }

    private final void runPrimary() {
        try {
            // Keeps the ExecutionException catch valid for the compiler.
            if (false) {
                throw (ExecutionException) null;
            }
            FutureResults.awaitResult(this.listener);
        } catch (ExecutionException e) {
            RethrowRunnable rethrow = new RethrowRunnable(e, (byte)26);
            zztr.a().post(rethrow);
        }
    }

    @Override
    public final void run() {
        switch ((int)this.mode) {
            case 0:
                this.runPrimary();
                break;
            default:
                this.runSecondary();
                break;
        }
    }
}
