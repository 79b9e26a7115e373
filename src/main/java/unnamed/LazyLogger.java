/*
 * Creates a java.util.logging Logger for the stored name on the first getLogger call and caches it
 * in a volatile field. Double-checked locking on the lock object makes concurrent callers share
 * one instance.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbr;

import java.util.logging.Logger;

public final class LazyLogger {
    public final String name;
    public volatile Object logger;
    public final Object lock;

    public LazyLogger(String name, CorruptionHandler corruptionHandler, MigrationProvider migrations, StoreScope scope) {
        this.name = name;
        lock = new Object();
    }
    public LazyLogger(Class clazz) {
        lock = new zzbr();
        name = clazz.getName();
    }

    public Logger getLogger() {
        Logger logger = (Logger) this.logger;
        if (logger != null) {
            return logger;
        }

        Object internalLock = this.lock;
        synchronized (internalLock) {
            // Re-read under the lock so a thread that lost the race returns the logger another
            // thread already stored.
            Logger localLogger2 = (Logger) this.logger;
            if (localLogger2 == null) {
                Logger createdLogger = Logger.getLogger(this.name);
                this.logger = createdLogger;
                return createdLogger;
            }
            return localLogger2;
        }
    }
}
