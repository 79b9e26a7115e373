package unnamed;

import android.os.IBinder;

/**
 * Holds a reference to a remote {@link IBinder} and exposes it through
 * the {@link RemoteInterface} interface.
 */
public final class BinderHolder implements RemoteInterface {

    /**
     * Reference to the underlying Binder.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
