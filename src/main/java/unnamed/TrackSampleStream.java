/*
 * Reads samples, formats and errors for one track, given by sampleIndex, of a shared SampleQueues.
 * readData and skipData check suppressRead first, then call beforeTrackRead. They inspect and move
 * the track queue's readPosition under the queue's lock, and call onNothingRead when nothing was
 * consumed. isReady and maybeThrowError query the same queue, its DRM session and the period's
 * loader.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;

import java.io.IOException;

/**
 * A {@link SampleStream} that reads from a {@link SampleQueues} in a
 * {@code MediaPeriod}.
 */
public final class TrackSampleStream implements SampleStream {

    public final SampleQueues sampleQueue;

    public final int sampleIndex;

    public TrackSampleStream(SampleQueues sampleQueue, int sampleIndex) {
        this.sampleQueue = sampleQueue;
        this.sampleIndex = sampleIndex;
    }

    /**
     * Returns -5 when a format was written to the holder, -4 when a sample or end-of-stream was
     * written to the buffer, and -3 when nothing was available.
     */
    @Override
    public final int readData(
            RewardLoadCallback formatHolder, MediaBufferHolder buffer, int readFlags) {
        SampleQueues period = this.sampleQueue;
        int index = this.sampleIndex;
        if (period.suppressRead()) {
            return -3;
        }
        period.beforeTrackRead(index);
        TrackQueue queue = period.queues[index];
        boolean finished = period.loadingFinished;
        // Bit 2 forces a format read even when the downstream format already matches. Bit 1 below
        // peeks without advancing, and bit 4 leaves the sample data unread.
        boolean formatRequired = (readFlags & 2) != 0;
        SampleExtras extras = queue.extras;
        int result;
        resolved: {
            sampleFound: {
                synchronized (queue) {
                    buffer.waitingForKeys = false;
                    int readPosition = queue.readPosition;
                    boolean hasNextSample = readPosition != queue.length;
                    result = -5;
                    if (!hasNextSample) {
                        // With no queued sample, a finished load or a queued last sample yields an
                        // end-of-stream buffer with flag 4 and time Long.MIN_VALUE. Otherwise a
                        // pending upstream format is delivered when one exists.
                        if (finished || queue.lastSampleQueued) {
                            buffer.flags = 4;
                            buffer.timeUs = Long.MIN_VALUE;
                            break sampleFound;
                        }
                        TrackFormat upstream = queue.upstreamFormat;
                        if (upstream != null && (formatRequired || upstream != queue.downstreamFormat)) {
                            queue.readFormat(upstream, formatHolder);
                            break resolved;
                        }
                    } else {
                        // A sample's format is sent before its data whenever it differs from the
                        // last format delivered downstream, so a reader sees the format change
                        // first and reads the sample on the next call.
                        TrackFormat format = ((FormatEntry) queue.formats.get(queue.absoluteFirstIndex + readPosition)).format;
                        if (formatRequired || format != queue.downstreamFormat) {
                            queue.readFormat(format, formatHolder);
                            break resolved;
                        }
                        int relative = queue.relativeIndex(queue.readPosition);
                        // When the sample may not be read yet, waitingForKeys is set and the call
                        // reports that nothing was read.
                        if (queue.mayReadSample(relative)) {
                            buffer.flags = queue.flags[relative];
                            // The last queued sample gets an extra flag once loading is finished
                            // or the last sample is queued.
                            if (queue.readPosition == queue.length - 1 && (finished || queue.lastSampleQueued)) {
                                buffer.addFlag(536870912);
                            }
                            buffer.timeUs = queue.timesUs[relative];
                            extras.size = queue.sizes[relative];
                            extras.offset = queue.offsets[relative];
                            extras.cryptoData = queue.cryptoDatas[relative];
                            break sampleFound;
                        }
                        buffer.waitingForKeys = true;
                    }
                }
                result = -3;
                break resolved;
            }
            result = -4;
        }
        // Data is copied only for a real sample, not for the end-of-stream buffer that carries
        // flag 4. A peek passes the reader's node without storing the returned node, and only a
        // non-peek read advances readPosition.
        if (result == -4 && !buffer.hasFlag(4)) {
            boolean peek = (readFlags & 1) != 0;
            if ((readFlags & 4) == 0) {
                SampleReader reader = queue.sampleReader;
                SampleExtras readExtras = queue.extras;
                AllocationNode node = (AllocationNode) reader.readNode;
                if (peek) {
                    SampleReader.readSample(node, buffer, readExtras, (ScratchBuffer) reader.scratch);
                } else {
                    reader.readNode = SampleReader.readSample(node, buffer, readExtras, (ScratchBuffer) reader.scratch);
                }
            }
            if (!peek) {
                queue.readPosition++;
            }
        }
        if (result == -3) {
            period.onNothingRead(index);
        }
        return result;
    }

    @Override
    public final boolean isReady() {
        SampleQueues period = this.sampleQueue;
        return !period.suppressRead() && period.queues[sampleIndex].isReady(period.loadingFinished);
    }

    @Override
    public final void maybeThrowError() {
        try {
            int index = this.sampleIndex;
            SampleQueues period = this.sampleQueue;
            TrackQueue queue = period.queues[index];
            DrmHandle session = queue.drmSession;
            // A DRM session in state 1 throws its error first. Then a fatal loader error is
            // thrown, and then the current task's error once its error count exceeds the allowed
            // retries.
            if (session != null && session.state() == 1) {
                DrmSession.DrmSessionException error = queue.drmSession.error();
                throw error;
            }
            LoaderState loader = period.loader;
            int minRetryCount = period.errorPolicy.minimumRetryCountFor(period.dataType);
            IOException fatalError = (IOException) loader.fatalError;
            if (fatalError != null) {
                throw fatalError;
            }
            LoadTask task = (LoadTask) loader.currentTask;
            if (task != null) {
                // A minimum retry count of Integer.MIN_VALUE selects the task's own default count
                // instead.
                int retries = minRetryCount == Integer.MIN_VALUE ? task.defaultMinRetryCount : minRetryCount;
                IOException currentError = task.currentError;
                if (currentError != null && task.errorCount > retries) {
                    throw currentError;
                }
            }
        } catch (Throwable thrown) {
            // Lets the checked DRM and IO exceptions escape a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Advances the read position to the last sample at or before positionUs and returns the number
     * skipped. It returns 0 when reads are suppressed, the queue is empty, or the position is
     * before the next sample.
     */
    @Override
    public final int skipData(long positionUs) {
        SampleQueues period = this.sampleQueue;
        int index = this.sampleIndex;
        boolean suppressed = period.suppressRead();
        if (suppressed) {
            return 0;
        }
        period.beforeTrackRead(index);
        TrackQueue queue = period.queues[index];
        boolean finished = period.loadingFinished;
        int skipCount;
        counted: {
            synchronized (queue) {
                int relative = queue.relativeIndex(queue.readPosition);
                int readPosition = queue.readPosition;
                int length = queue.length;
                if (readPosition != length && positionUs >= queue.timesUs[relative]) {
                    // Past the largest queued time with loading finished, every remaining sample
                    // is skipped. Example: readPosition 2 and length 10 skip 8.
                    if (positionUs > queue.largestQueuedTimeUs && finished) {
                        skipCount = length - readPosition;
                        break counted;
                    }
                    skipCount = queue.findSample(relative, length - readPosition, positionUs, true);
                    // findSample returns -1 when no sample qualifies, and that case falls through
                    // to skipping none.
                    if (skipCount != -1) {
                        break counted;
                    }
                }
            }
            skipCount = 0;
        }
        synchronized (queue) {
            // The lock is taken again, so the count is checked against the current length before
            // readPosition moves.
            Checks.checkArgument(skipCount >= 0 && queue.readPosition + skipCount <= queue.length);
            queue.readPosition += skipCount;
        }
        if (skipCount == 0) {
            period.onNothingRead(index);
        }
        return skipCount;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
