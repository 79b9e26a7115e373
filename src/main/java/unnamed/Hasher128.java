/*
 * Gathers bytes in a little-endian buffer and mixes each full 16-byte block into two 64-bit state
 * words, h1 and h2, adding 16 to length for every block mixed. putBytes either appends input to
 * the buffer or, when the input is too big to fit, tops the buffer up to 16 bytes, drains it,
 * mixes whole blocks straight from the input and then buffers the tail. drainBuffer flips, mixes
 * whole blocks and compacts, so a partial block always stays at the front of the buffer for the
 * next call.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A 128-bit streaming hash function based on MurmurHash3 (x64 variant).
 */
public final class Hasher128
{
    public final ByteBuffer buffer;

    public long h1;

    public long h2;
    public int length;

    public Hasher128()
    {
        this.buffer = ByteBuffer.allocate(23)
                .order(ByteOrder.LITTLE_ENDIAN);
        this.h1 = 0L;
        this.h2 = 0L;

        this.length = 0;
    }

    public final void drainBuffer()
    {
        ByteBuffer buf = this.buffer;

        buf.flip();
        // Only whole blocks are mixed; compact moves any leftover bytes to index 0 and makes the
        // buffer writable again.
        while (buf.remaining() >= 16)
        {
            processBlock(buf);
        }

        buf.compact();
    }

    public final void processBlock(ByteBuffer buf)
    {
        // Read two little-endian longs from the block.
        long k1 = buf.getLong();
        long k2 = buf.getLong();

        // Each long is multiplied, rotated and multiplied again before it is folded into its state
        // word, and h2 mixes in the already updated h1, so these two updates must stay in this
        // order.
        this.h1 ^= Long.rotateLeft(k1 * C1, 31) * C2;
        this.h1 = Long.rotateLeft(this.h1, 27);
        this.h1 += this.h2;
        this.h1 = (5 * this.h1) + 0x52dce729;

        this.h2 ^= Long.rotateLeft(k2 * C2, 33) * C1;
        this.h2 = Long.rotateLeft(this.h2, 31);
        this.h2 += this.h1;
        this.h2 = (5 * this.h2) + 0x38495ab5;

        this.length += 16;
    }

    public final Hasher128 putBytes(byte[] input)
    {
        ByteBuffer source = ByteBuffer.wrap(input, 0, input.length)
                .order(ByteOrder.LITTLE_ENDIAN);

        // Input that fits is appended, and the buffer is drained once fewer than 8 bytes of room
        // remain; e.g. 10 buffered bytes plus 6 new ones leave 7 free, so those 16 bytes are mixed
        // as one block.
        if (source.remaining() <= this.buffer.remaining())
        {
            this.buffer.put(source);
            if (this.buffer.remaining() < 8)
            {
                drainBuffer();
            }
        }
        else
        {
            // Fill the existing buffer to the block boundary first.
            int remainder = 16 - this.buffer.position();
            // Example: with 5 bytes buffered and 40 new ones, 11 bytes complete the first block,
            // the loop below mixes one more 16-byte block from the input, and the last 13 bytes
            // are buffered.
            for (int i = 0; i < remainder; i++)
            {
                this.buffer.put(source.get());
            }
            drainBuffer();

            // Process as many aligned blocks as possible, then buffer the rest.
            while (source.remaining() >= 16)
            {
                processBlock(source);
            }
            this.buffer.put(source);
        }

        return this;
    }

    private static final long C1 = -8663945395140668459L;

    private static final long C2 = 5545529020109919103L;
}
