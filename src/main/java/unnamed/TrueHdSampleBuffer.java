/*
 * Merges consecutive TrueHD samples into one output sample. sniffSync arms the buffer on a
 * matching header, appendSample adds samples to a group, and flushChunk writes the group's
 * metadata.
 */
package unnamed;

public final class TrueHdSampleBuffer {
    public int lastChunkSize;
    public boolean pendingCount;
    public long pendingFlags;
    public int pendingTimeUs;
    public int syncFound;
    public int trackFormat;
    public final byte[] headerBuffer = new byte[10];

    public final void appendSample(SampleOutput output, long timeUs, int flags, int size, int offset, EncryptionData encryptionData) {
        // lastChunkSize holds the offset passed with the previous sample and must not exceed this
        // sample's size plus offset.
        Checks.checkState("TrueHD chunk samples must be contiguous in the sample queue.", this.lastChunkSize <= size + offset);
        if (this.pendingCount) {
            int previous = syncFound;
            syncFound = previous + 1;
            // The first sample of a group records timeUs and flags and restarts the size total.
            if (previous == 0) {
                this.pendingFlags = timeUs;
                this.trackFormat = flags;
                this.pendingTimeUs = 0;
            }
            this.pendingTimeUs += size;
            this.lastChunkSize = offset;
            // The 16th sample writes the group, e.g. 16 samples of 100 bytes give one 1600-byte
            // sample.
            if (syncFound >= 16) {
                flushChunk(output, encryptionData);
            }
        }
    }

    public final void flushChunk(SampleOutput output, EncryptionData encryptionData) {
        if (syncFound > 0) {
            output.sampleMetadata(this.pendingFlags, this.trackFormat, this.pendingTimeUs, this.lastChunkSize, encryptionData);
            syncFound = 0;
        }
    }

    public final void sniffSync(PeekableInput input) {
        if (this.pendingCount) {
            return;
        }
        byte[] header = this.headerBuffer;
        int sampleCount = 0;
        input.peekFully(header, 0, 10);
        input.resetPeekPosition();
        if (header[4] == -8 && header[5] == 114 && header[6] == 111) {
            byte formatByte = header[7];
            // Byte 7 must be 186 or 187. With 187 the field is read from byte 9 instead of byte 8,
            // and its bits 4 to 6 give n in 40 << n, e.g. n = 2 gives 160.
            if ((formatByte & 0xfe) == 186) {
                boolean alternateLayout = (formatByte & 0xff) == 187;
                sampleCount = 40 << (header[alternateLayout ? 9 : 8] >> 4 & 7);
            }
        }
        // Once set, pendingCount is never cleared here, so later calls return at once.
        if (sampleCount != 0) {
            this.pendingCount = true;
        }
    }
}
