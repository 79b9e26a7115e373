/*
 * Ties a listener's membership in the NetworkMonitor for the application context to start and stop
 * events. onStart adds the listener and lets the monitor register if needed. onStop removes it
 * and, once the set is empty and the monitor is registered, unregisters the connectivity callback
 * itself. Both run under the monitor's lock, so adds and removes from several lifecycles don't
 * interleave.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

public final class NetworkMonitorLifecycle implements LifecycleListener {
    public final Context appContext;
    public final MonitorListener listener;

    public NetworkMonitorLifecycle(Context context, MonitorListener listener) {
        super();
        // Only the application context is kept, and getInstance is called with it on each start
        // and stop.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
        var networkMonitor = NetworkMonitor.getInstance(this.appContext);
        MonitorListener monitorListener = this.listener;
        synchronized (networkMonitor) {
            ((HashSet) networkMonitor.listeners).add(monitorListener);
            networkMonitor.registerIfNeeded();
        }
    }

    @Override
    public final void onStop() {
        var networkMonitor = NetworkMonitor.getInstance(this.appContext);
        MonitorListener monitorListener = this.listener;
        synchronized (networkMonitor) {
            ((HashSet) networkMonitor.listeners).remove(monitorListener);
            if (networkMonitor.isRegistered && ((HashSet) networkMonitor.listeners).isEmpty()) {
                NetworkCallbackHolder callbackHolder = (NetworkCallbackHolder) networkMonitor.callbackHolder;
                ((ConnectivityManager) ((ValueSupplier) callbackHolder.connectivityManager).get())
                        .unregisterNetworkCallback((ConnectivityCallback) callbackHolder.networkCallback);
                networkMonitor.isRegistered = false;
            }
        }
    }
}
