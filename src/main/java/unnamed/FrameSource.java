/*
 * Reads the payload of a header block that spans several frames. It hands out bytes from the
 * current frame and parses the next frame's header once the current frame is used up. The fields
 * remaining, flags and streamId carry the position between calls, and close leaves the underlying
 * input open.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Source that reads a header block that continues across CONTINUATION frames. */
public final class FrameSource implements DataSource {
  public int payloadLength;
  public int flags;
  public int streamId;
  public int remaining;
  public int paddingLength;
  public final BufferedInput source;

  public FrameSource(BufferedInput input) {
    this.source = input;
  }

  @Override
  public long read(DataBuffer buffer, long l) {
    while (true) {
      int i = remaining;
      BufferedInput input = source;
      // The current frame is exhausted, so its padding is skipped and a set flag bit 4 ends the
      // stream. Otherwise the next 9-byte header is read: a 3-byte length, the type, the flags and
      // a 4-byte stream id with its top bit cleared. A zero-length frame loops straight back here.
      if (i == 0) {
        input.skip(paddingLength);
        paddingLength = 0;
        if ((flags & 4) != 0) {
          return -1; // END_HEADERS was set on the last frame.
        }
        int streamId = this.streamId;

        int length = IoUtils.readMedium(input);
        this.remaining = length;
        this.payloadLength = length;
        int type = input.readByte() & 0xff;
        this.flags = input.readByte() & 0xff;
        Logger logger = Http2Reader.logger;
        if (logger.isLoggable(Level.FINE)) {
          logger.fine(FrameLog.formatHeader(true, this.streamId, payloadLength, type, flags));
        }
        this.streamId = input.readInt() & Integer.MAX_VALUE;
        if (type != 9) {
          TaskHelper.fail(StringHelpers.concat(type, " != TYPE_CONTINUATION"));
          return 0;
        }
        if (this.streamId != streamId) {
          TaskHelper.fail("TYPE_CONTINUATION streamId changed");
          return 0;
        }
      } else {
        // Never reads past the current frame: with 100 bytes left and l of 4096, at most 100 bytes
        // are read.
        long read = input.read(buffer, Math.min(l, i));
        if (read == -1) return -1;
        remaining -= (int) read;
        return read;
      }
    }
  }

  @Override
  public Deadline timeout() {
    return source.upstream.timeout();
  }

  @Override
  public void close() {
  }
}
