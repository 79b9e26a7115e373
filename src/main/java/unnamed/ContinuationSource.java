/*
 * Streams an HTTP/2 header block that spans CONTINUATION frames from the wrapped source. read
 * hands out bytes of the current frame until bytesLeft reaches zero, then moves on to the next
 * frame header. The frame fields persist between calls, so frame boundaries stay in step only
 * while every read of the block goes through here.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ContinuationSource implements p64 {
    public final dz source;
    public int bytesLeft;
    public int flags;
    public int length;
    public int padding;
    public int streamId;

    @Override
    public final void close() {
    }

    public ContinuationSource(dz source) {
        this.source = source;
    }

    @Override
    public final long read(oy sink, long byteCount) {
        while (true) {
            int remaining = this.bytesLeft;
            dz bufferedSource = this.source;
            if (remaining == 0) {
                bufferedSource.skip(this.padding);
                this.padding = 0;
                // Flag bit 4 is END_HEADERS, so once that frame is drained the block is over and
                // -1 reports end of stream.
                if ((this.flags & 4) != 0) {
                    return -1L;
                }
                int previousStreamId = this.streamId;
                int frameLength = pr4.r(bufferedSource);
                this.length = frameLength;
                this.bytesLeft = frameLength;
                int type = bufferedSource.readByte() & 0xff;
                this.flags = bufferedSource.readByte() & 0xff;
                Logger logger = aw1.d;
                if (logger.isLoggable(Level.FINE)) {
                    r00 ignored = ov1.a;
                    logger.fine(ov1.a(true, this.streamId, this.length, type, this.flags));
                }
                // The reserved top bit is masked off before the stream id is compared.
                int newStreamId = bufferedSource.readInt() & Integer.MAX_VALUE;
                this.streamId = newStreamId;
                if (type != 9) {
                    ErrorReporter.l(MessageFormatter.g(type, " != TYPE_CONTINUATION"));
                    return 0L;
                } else if (newStreamId != previousStreamId) {
                    ErrorReporter.l("TYPE_CONTINUATION streamId changed");
                    return 0L;
                }
            } else {
                // Capping the request at bytesLeft keeps a read inside this frame: with 100 left
                // and 8192 asked, at most 100 bytes are read.
                long read = bufferedSource.read(sink, Math.min(byteCount, remaining));
                if (read != -1) {
                    this.bytesLeft = (int) (this.bytesLeft - read);
                    return read;
                }
                return -1L;
            }
        }
    }

    @Override
    public final rh4 timeout() {
        return this.source.timeout();
    }
}
