/*
 * Holds a bandwidth estimate whose starting value comes from a map keyed by network type, and
 * passes bitrate updates to registered handlers. The constructor reads the current network type
 * from NetworkTypeObserver when a context is given, seeds initialBitrate through getValueFor, and
 * registers a weakly held NetworkTypeListener with the observer before posting a dispatch to the
 * observer's main handler. notifyListeners posts one BandwidthSampleRunnable per unpaused
 * HandlerRegistration and remembers the last bitrate, so an identical empty report is dropped.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BandwidthEstimator {

    /**
     * Six fixed tables, one per tier, each holding five descending values and built once when the
     * class loads.
     */
    public static final ThresholdTable tierOneThresholds = ImmutableListBase.of(4_300_000L, 3_200_000L, 2_400_000L, 1_700_000L, 860_000L);
    public static final ThresholdTable tierTwoThresholds = ImmutableListBase.of(1_500_000L, 980_000L, 750_000L, 520_000L, 290_000L);
    public static final ThresholdTable tierThreeThresholds = ImmutableListBase.of(2_000_000L, 1_300_000L, 1_000_000L, 860_000L, 610_000L);
    public static final ThresholdTable tierFourThresholds = ImmutableListBase.of(2_500_000L, 1_700_000L, 1_200_000L, 970_000L, 680_000L);
    public static final ThresholdTable tierFiveThresholds = ImmutableListBase.of(4_700_000L, 2_800_000L, 2_100_000L, 1_700_000L, 980_000L);
    public static final ThresholdTable tierSixThresholds = ImmutableListBase.of(2_700_000L, 2_000_000L, 1_600_000L, 1_300_000L, 1_000_000L);
    public final boolean active;
    public final Clock clock;
    public final ThresholdMap thresholdMap;
    public final ListenerList listeners;
    public static BandwidthEstimator instance;
    public final SampleWindow sampleWindow;
    public int transferCount;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalElapsedMs;
    public long totalBytes;
    public long lastBitrate;
    public int networkType;

    /**
     * Initial bitrate estimate for the current network type.
     */
    public long initialBitrate;

    /**
     * @param context         A context.
     * @param thresholdMaps the thresholds map to use
     */
    public BandwidthEstimator(Context context, HashMap thresholdMaps) {
        thresholdMap = ThresholdMap.copyOf(thresholdMaps);
        ListenerList listenerHolder = new ListenerList();
        // A copy-on-write list lets notifyListeners iterate while registrations are added or
        // removed on other threads, without a ConcurrentModificationException.
        listenerHolder.handlers = new CopyOnWriteArrayList<>();
        listeners = listenerHolder;
        sampleWindow = new SampleWindow();
        clock = Clock.SYSTEM;
        active = true;

        if (context != null) {
            NetworkTypeObserver networkObserver = NetworkTypeObserver.getInstance(context);
            networkType = networkObserver.getNetworkType();
            initialBitrate = getValueFor(networkType);
            final NetworkTypeListener listener = new NetworkTypeListener(this);
            final CopyOnWriteArrayList listenerList = (CopyOnWriteArrayList) networkObserver.listeners;
            final Iterator iterator = listenerList.iterator();
            // Drop references whose listeners have been garbage collected.
            while (iterator.hasNext()) {
                // The copy-on-write iterator walks a snapshot, so removing from listenerList
                // inside this loop is allowed.
                final Reference reference = (WeakReference) iterator.next();
                if (reference.get() == null) {
                    listenerList.remove(reference);
                }
            }
            // Held through a WeakReference, so the observer's list alone does not keep the
            // listener reachable.
            listenerList.add(new WeakReference(listener));
            ((Handler) networkObserver.mainHandler).post(new DispatchRunnable(networkObserver, listener, (byte) 7));
        } else {
            // Without a context the type is 0, so getValueFor resolves the key-0 entry or the
            // hard-coded fallback.
            networkType = 0;
            initialBitrate = getValueFor(networkType);
        }
    }

    /**
     * Falls back in two steps: an unknown type uses key 0, and if that is also missing the result
     * is 1,000,000. For example, type 9 with the map {0: 500000} gives 500000.
     */
    public final long getValueFor(int i) {
        Long temp = (Long) thresholdMap.get(i);
        if (temp == null) {
            temp = (Long) thresholdMap.get(0);
        }
        if (temp == null) {
            temp = 1000000L;
        }
        return temp;
    }

    public final void notifyListeners(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        // A report with no time, no bytes and an unchanged bitrate carries nothing new, so no
        // listener is notified.
        if (elapsedMs == 0 && bytesTransferred == 0 && bitrateEstimate == lastBitrate) {
            return;
        }
        lastBitrate = bitrateEstimate;
        for (HandlerRegistration registration : (CopyOnWriteArrayList<HandlerRegistration>) listeners.handlers) {
            if (!registration.paused) {
                // Each listener runs on its own registration's handler thread, not on the
                // caller's.
                registration.handler.post(new BandwidthSampleRunnable(registration, elapsedMs, bytesTransferred, bitrateEstimate));
            }
        }
    }

}
