/*
 * Serves as one of several unrelated helpers, chosen by the constructor, and reuses its four
 * untyped fields in each role. Each method casts those fields to what its own constructor stored,
 * so calling it on an object built for another role fails with ClassCastException. In the
 * disk-cache role, newSink opens the entry's dirty files, and commit or abort then completes the
 * edit through the cache while holding the cache's lock. In the messaging role, isEnabled calls
 * initialize, which keeps readEnabled's answer in state. In the metadata role, putKey updates a
 * marked KeyValueStore and queues a disk-worker task only when none is pending.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.facebook.login.widget.LoginButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/** Shared holder for cache edits, token broadcast registration, messaging auto-init and metadata keys. */
public final class CacheEditor
{
    public static final int ZERO = 0;
    /**
     * Main object of the role: the token receiver, the CacheEntry, the Subscriber, the marked key
     * store, the StateOwner, or a ReentrantLock.
     */
    public final Object primary;
    /**
     * Owning object of the role: the LoginButton, the DiskCache, the FirebaseMessaging, the
     * UserMetadataStore, a SwitchCallback, or a long array.
     */
    public final Object owner;
    /**
     * Role state: the BroadcastManager, the written-index flags (null for a readable entry), the
     * cached auto-init Boolean, the pending-task slot, the StateSource, or a boolean array.
     */
    public Object state;
    /**
     * Records, by role, that the receiver is registered, that the edit is finished, that the
     * setting is initialized, or that the large store was chosen; the disk-cache methods throw
     * once it is true.
     */
    public boolean flag;

    public CacheEditor(LoginButton button) {
        owner = button;
        com.facebook.internal.g.s();
        primary = new com.facebook.internal.c(this, (byte) 6);
        BroadcastManager manager = BroadcastManager.getInstance(com.facebook.w.a());
        state = manager;
        // A new object always has flag false here, so the receiver is always registered.
        if (!flag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED");
            manager.registerReceiver((BroadcastReceiver) primary, filter);
            flag = true;
        }
    }

    /**
     * Throws if commit or abort already ran, and asks the cache to discard only while this editor
     * still owns the entry; it marks itself finished either way.
     */
    public final void abort() {
        DiskCache cache = (DiskCache) this.owner;
        synchronized (cache) {
            if (flag) {
                throw new IllegalStateException("Check failed.");
            }
            if (ObjectUtils.areEqual(((CacheEntry) primary).currentEditor, this)) {
                cache.completeEdit(this, false);
            }
            flag = true;
        }
    }

    /**
     * Follows the same steps as abort but passes true, so the cache keeps the written files.
     */
    public final void commit() {
        DiskCache cache = (DiskCache) this.owner;
        synchronized (cache) {
            if (flag) {
                throw new IllegalStateException("Check failed.");
            }
            if (ObjectUtils.areEqual(((CacheEntry) primary).currentEditor, this)) {
                cache.completeEdit(this, true);
            }
            flag = true;
        }
    }

    /**
     * Takes no lock. If this editor still owns the entry, a closed cache completes the edit as an
     * abort at once; otherwise the entry is only flagged zombie.
     */
    public final void detach() {
        CacheEntry entry = (CacheEntry) this.primary;
        if (ObjectUtils.areEqual(entry.currentEditor, this)) {
            DiskCache cache = (DiskCache) this.owner;
            if (cache.closed) {
                cache.completeEdit(this, false);
                return;
            }
            entry.zombie = true;
        }
    }

    /**
     * Runs its body once per object; when there is no explicit setting, it registers a TaskHelper
     * handler for DataCollectionEvent on the subscriber.
     */
    public final synchronized void initialize() {
        if (flag) {
            return;
        }
        if ((state = readEnabled()) == null) {
            TaskHelper handler = new TaskHelper((byte) 16);
            EventBus bus = (EventBus) (Subscriber) this.primary;
            bus.subscribe(DataCollectionEvent.INSTANCE, handler);
        }
        flag = true;
    }

    /**
     * An explicit preference or manifest value wins; without one, the app's default
     * data-collection setting is read on every call.
     */
    public final synchronized boolean isEnabled() {
        initialize();
        Boolean enabled = (Boolean) state;
        return enabled != null ? enabled.booleanValue() : ((FirebaseMessaging) owner).a.isDataCollectionDefaultEnabled();
    }

    /**
     * Opens dirty file number index. If the open fails, the parent directories are created and the
     * open is retried once. A second failure, or an entry this editor no longer owns, yields a
     * DiscardingSink instead of the ErrorCatchingSink.
     */
    public final DataSink newSink(int index) {
        DiskCache cache = (DiskCache) this.owner;
        DiscardingSink discarding;
        synchronized (cache) {
            if (flag) {
                throw new IllegalStateException("Check failed.");
            }
            if (ObjectUtils.areEqual(((CacheEntry) primary).currentEditor, this)) {
                // A readable entry was given null state, so the flag may be written only inside
                // this check; for other entries the two slots allow index 0 or 1.
                if (!((CacheEntry) primary).readable) {
                    boolean[] written = (boolean[]) state;
                    written[index] = true;
                }
                File file = (File) ((CacheEntry) primary).dirtyFiles.get(index);
                FileSink sink;
                try {
                    // Lets the compiler accept the FileNotFoundException that FileSinks.open may throw.
                    if (false) {
                        throw (FileNotFoundException) null;
                    }
                    try {
                        if (false) {
                            throw (FileNotFoundException) null;
                        }
                        sink = FileSinks.open(file);
                    } catch (FileNotFoundException e) {
                        file.getParentFile().mkdirs();
                        sink = FileSinks.open(file);
                    }
                } catch (FileNotFoundException e) {
                    return new DiscardingSink();
                }
                return new ErrorCatchingSink(sink, new CacheCallback(cache, this, (byte) 0));
            }
            discarding = new DiscardingSink();
        }
        return discarding;
    }

    /**
     * Checks the auto_init preference first, then the manifest meta-data key, then returns null.
     * 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled, and an
     * unknown package name also gives null.
     */
    public final Boolean readEnabled() {
        AppInstance app = ((FirebaseMessaging) owner).a;
        app.checkNotDeleted();
        Context context = app.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false);
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return null;
    }

    /**
     * When setEntry returns false, the method returns false with nothing marked or queued;
     * otherwise the mark is set under the lock before any task is scheduled.
     */
    public final boolean putKey(String key, String value) {
        synchronized (this) {
            if (!((KeyValueStore) ((AtomicMarkableReference) this.primary).getReference()).setEntry(key, value)) {
                return false;
            }
            AtomicMarkableReference reference = (AtomicMarkableReference) this.primary;
            reference.set((KeyValueStore) reference.getReference(), true);
        }
        SwitchRunnable task = new SwitchRunnable(this, (byte) 5);
        AtomicReference pending = (AtomicReference) state;
        // Only the caller whose compare-and-set succeeds submits the task. If another task already
        // holds the slot, the loop exits; it retries only if the slot emptied in between.
        do {
            if (pending.compareAndSet(null, task)) {
                ((Worker) ((Workers) ((UserMetadataStore) owner).workers).diskWorker).submit(task);
                return true;
            }
        } while (pending.get() == null);
        return true;
    }

    public CacheEditor(StateSource source, StateOwner stateOwner) {
        owner = new SwitchCallback(this, (byte) 2);
        state = source;
        this.primary = stateOwner;
    }

    /**
     * flag picks a capacity of 8192 or 1024; the mark starts false and putKey sets it.
     */
    public CacheEditor(UserMetadataStore store, boolean flag) {
        this.owner = store;
        state = new AtomicReference<>(null);
        this.flag = flag;
        KeyValueStore keys = new KeyValueStore(flag ? 8192 : 1024);
        primary = new AtomicMarkableReference<>(keys, false);
    }

    public CacheEditor(int i) {
        this.primary = new ReentrantLock();
        this.owner = new long[i];
        this.state = new boolean[i];
    }

    /**
     * Only an entry that is not yet readable gets the two-slot written array.
     */
    public CacheEditor(DiskCache cache, CacheEntry entry) {
        this.owner = cache;
        this.primary = entry;
        boolean[] written;
        if (entry.readable) {
            written = null;
        } else {
            written = new boolean[2];
        }
        state = written;
    }

    public CacheEditor(FirebaseMessaging messaging, Subscriber subscriber) {
        this.owner = messaging;
        this.primary = subscriber;
    }
}
