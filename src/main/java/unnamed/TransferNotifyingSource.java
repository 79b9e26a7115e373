/*
 * Base for data sources that report transfer progress to registered bandwidth estimators. Calls
 * must run transferStart, then bytesTransferred any number of times, then transferEnd; the spec
 * given at start is held in transferState until the end. Estimator counters change only when
 * isDownstream is true; otherwise the loops touch nothing.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public abstract class TransferNotifyingSource implements TransferSource {
    public final boolean isDownstream;
    public final ArrayList listeners;
    /**
     * addListener keeps this equal to listeners.size, and the loops iterate up to this count.
     */
    public int listenerCount;
    public TransferSpec transferState;

    public TransferNotifyingSource(boolean isDownstream) {
        this.isDownstream = isDownstream;
        this.listeners = new ArrayList(1);
    }

    @Override
    public final void addListener(BandwidthEstimator listener) {
        // A null listener fails here, and a listener already present is not added twice.
        listener.getClass();
        ArrayList arrayList = this.listeners;
        if (!arrayList.contains(listener)) {
            arrayList.add(listener);
            this.listenerCount++;
        }
    }

    public final void bytesTransferred(int i) {
        TransferSpec spec = this.transferState;
        int sdkInt = DeviceInfo.sdkInt;
        for (int i3 = 0; i3 < this.listenerCount; i3++) {
            BandwidthEstimator meter = (BandwidthEstimator) this.listeners.get(i3);
            boolean z = this.isDownstream;
            synchronized (meter) {
                EstimateTable estimates = BandwidthEstimator.DEFAULT_ESTIMATES;
                if (z) {
                    // spec is read here, so on a downstream source this call throws
                    // NullPointerException unless a transfer is active.
                    byte flags = spec.flags;
                    meter.sampleBytes += (long) i;
                }
            }
        }
    }

    // Closes the current sample of every estimator and reports the measured bitrate.
    public final void transferEnd() {
        TransferSpec spec = this.transferState;
        int sdkInt = DeviceInfo.sdkInt;
        for (int i2 = 0; i2 < this.listenerCount; i2++) {
            BandwidthEstimator meter = (BandwidthEstimator) this.listeners.get(i2);
            boolean z = this.isDownstream;
            synchronized (meter) {
                EstimateTable estimates = BandwidthEstimator.DEFAULT_ESTIMATES;
                if (z) {
                    byte flags = spec.flags;
                    // Requires a matching transferStart; an end with no active transfer fails this
                    // check.
                    Checks.checkState(meter.activeTransfers > 0);
                    meter.clock.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int elapsedMs = (int) (elapsedRealtime - meter.sampleStartMs);
                    meter.totalElapsedMs += (long) elapsedMs;
                    long totalBytes = meter.totalBytes;
                    long sampleBytes = meter.sampleBytes;
                    meter.totalBytes = totalBytes + sampleBytes;
                    // A sample with no elapsed time is not recorded, and its start time and byte
                    // count are kept.
                    if (elapsedMs > 0) {
                        // The sample weight is the square root of the byte count and the rate is
                        // in bits per second: 125000 bytes in 1000 ms give weight 353 and 1000000
                        // bits/s.
                        meter.samples.addSample((int) Math.sqrt(sampleBytes), sampleBytes * 8000.0F / elapsedMs);
                        // The estimate follows the sample set only once 2000 ms or 524288 bytes
                        // have been measured in total; before that, the previous bitrateEstimate
                        // is reported.
                        if (meter.totalElapsedMs >= 2000L || meter.totalBytes >= 524288L) {
                            meter.bitrateEstimate = (long) meter.samples.currentEstimate();
                        }
                        meter.notifySample(elapsedMs, meter.sampleBytes, meter.bitrateEstimate);
                        // The next sample starts now, so overlapping transfers share one running
                        // sample.
                        meter.sampleStartMs = elapsedRealtime;
                        meter.sampleBytes = 0L;
                    }
                    meter.activeTransfers--;
                }
            }
        }
        this.transferState = null;
    }

    public final void checkListeners() {
        for (int i = 0; i < this.listenerCount; i++) {
            ((BandwidthEstimator) this.listeners.get(i)).getClass();
        }
    }

    public final void transferStart(TransferSpec spec) {
        this.transferState = spec;
        for (int i = 0; i < this.listenerCount; i++) {
            BandwidthEstimator meter = (BandwidthEstimator) this.listeners.get(i);
            boolean z = this.isDownstream;
            synchronized (meter) {
                EstimateTable estimates = BandwidthEstimator.DEFAULT_ESTIMATES;
                if (z) {
                    // Only the first active transfer starts the sample clock; overlapping starts
                    // just raise the count.
                    if (meter.activeTransfers == 0) {
                        meter.clock.getClass();
                        meter.sampleStartMs = SystemClock.elapsedRealtime();
                    }
                    meter.activeTransfers++;
                }
            }
        }
    }
}
