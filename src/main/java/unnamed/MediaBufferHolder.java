/*
 * Decoder input holder with a main data buffer and an optional supplemental buffer. Writers call
 * ensureSpaceForWrite to grow the data buffer, which keeps the bytes already written, and call
 * flipBuffers to switch both buffers to reading; clear2 resets them for reuse.
 */
package unnamed;

import androidx.media3.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

public class MediaBufferHolder extends BaseBuffer {
  /**
   * 1 grows the buffer with heap buffers and 2 with direct buffers; any other value makes growth
   * throw InsufficientCapacityException.
   */
  public final byte bufferMode;
  public final CryptoInfo cryptoInfo;

  public boolean waitingForKeys;
  public long timestamp;
  public ByteBuffer data;
  public ByteBuffer supplementalData;
  public FormatHolder formatHolder;

  public MediaBufferHolder(int i) {
    this.cryptoInfo = new CryptoInfo();
    this.bufferMode = (byte) i;
  }

  public void clear2() {
    size = 0;
    ByteBuffer byteBuffer = this.data;
    if (byteBuffer != null) {
      byteBuffer.clear();
    }
    ByteBuffer extraBuffer = this.supplementalData;
    if (extraBuffer != null) {
      extraBuffer.clear();
    }
    this.waitingForKeys = false;
  }

  public final ByteBuffer createReplacementBuffer(int i) {
    int mode = this.bufferMode;
    if (mode == 1) {
      return ByteBuffer.allocate(i);
    }
    if (mode == 2) {
      return ByteBuffer.allocateDirect(i);
    }
    ByteBuffer byteBuffer = this.data;
    // The message reports the current capacity, or 0 when no data buffer exists yet.
    throw new DecoderInputBuffer.InsufficientCapacityException(MathUtils.concat("Buffer too small (", byteBuffer == null ? 0 : byteBuffer.capacity(), " < ", i, ")"));
  }

  public final void ensureSpaceForWrite(int i) {
    ByteBuffer byteBuffer = this.data;
    if (byteBuffer == null) {
      this.data = createReplacementBuffer(i);
      return;
    }
    int capacity = byteBuffer.capacity();
    int position = byteBuffer.position();
    // Growth is to exactly the position plus the requested size. For example, capacity 10,
    // position 8 and a request of 5 give a 13-byte buffer with the 8 written bytes copied and
    // position left at 8.
    int required = position + i;
    if (capacity >= required) {
      return;
    }
    ByteBuffer replacementBuffer = createReplacementBuffer(required);
    replacementBuffer.order(byteBuffer.order());
    if (position > 0) {
      byteBuffer.flip();
      replacementBuffer.put(byteBuffer);
    }
    this.data = replacementBuffer;
  }

  public final void flipBuffers() {
    ByteBuffer byteBuffer = this.data;
    if (byteBuffer != null) {
      byteBuffer.flip();
    }
    ByteBuffer extraBuffer = this.supplementalData;
    if (extraBuffer != null) {
      extraBuffer.flip();
    }
  }

  static {
    LibraryLoader.load("media3.decoder");
  }
}
