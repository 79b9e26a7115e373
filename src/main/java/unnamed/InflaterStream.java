/*
 * Decodes a DEFLATE block using the given code lengths for literals and lengths and for distances.
 * Literals are written straight to the caller's array, while back-references are expanded through
 * a 64 KiB circular window. Every decoded byte is also stored in the decoder's window so later
 * references can reach it. Match bytes that do not fit in the current read stay in buffer between
 * readOffset and bufferEnd and are returned first on the next call. Symbol 256 ends the block and
 * sets finished, after which a non-empty read returns -1.
 */
package unnamed;

import java.io.EOFException;

/**
 * A DEFLATE decompression stream that produces output block by block.
 */
public final class InflaterStream extends InflaterBase
{
    public final BitDecoder decoder;
    public final HuffmanTree literalTree;

    public final HuffmanTree distanceTree;
    /**
     * getBlockSize reports this value until the end-of-block symbol is read, then 1.
     */
    public final int windowSize;
    public boolean finished;

    /**
     * Holds the expansion of the last back-reference; only the bytes from readOffset to bufferEnd
     * are unread. The array is reused and grows only when a longer match arrives.
     */
    public byte[] buffer;
    public int readOffset;
    public int bufferEnd;

    public InflaterStream(BitDecoder bitDecoder, int windowSize, int[] literalLengths, int[] distanceLengths)
    {
        this.decoder = bitDecoder;
        this.buffer = InflaterBase.EMPTY;
        this.windowSize = windowSize;
        this.literalTree = BitDecoder.buildTree(literalLengths);
        this.distanceTree = BitDecoder.buildTree(distanceLengths);
    }

    @Override
    public final int available()
    {
        return this.bufferEnd - this.readOffset;
    }

    @Override
    public final boolean isOpen()
    {
        return !this.finished;
    }

    @Override
    public final int read(byte[] outBuf, int outOff, int outLen) throws EOFException
    {
        // A zero-length read returns 0 before the finished check, so it never reports the end.
        if (outLen == 0)
        {
            return 0;
        }
        if (this.finished)
        {
            return -1;
        }

        int available = available();
        int bytesRead;

        // Leftover match bytes are handed out first; e.g. 10 buffered bytes and an outLen of 4
        // copy 4 and leave 6.
        if (available > 0)
        {
            bytesRead = Math.min(outLen, available);
            System.arraycopy(this.buffer, this.readOffset, outBuf, outOff, bytesRead);
            this.readOffset += bytesRead;
        }
        else
        {
            bytesRead = 0;
        }
        int nextRead;
        for (; bytesRead < outLen; bytesRead = nextRead)
        {
            BitDecoder bitDecoder = this.decoder;
            BitInput input = bitDecoder.input;
            Window window = bitDecoder.window;
            byte[] windowArr = window.bytes;
            // Symbols below 256 are literals, 256 ends the block, and larger ones are lengths that
            // are followed by a distance code.
            int symbol = BitDecoder.decodeSymbol(input, this.literalTree);

            if (symbol < 256)
            {
                // Literal byte: store it in the window and emit it directly.
                nextRead = bytesRead + 1;
                int outPos = bytesRead + outOff;
                byte literal = (byte) symbol;
                int p = window.position;
                windowArr[p] = literal;
                // The mask wraps the window index, so a position of 65535 moves to 0; wrapped
                // records that this has happened, which makes every window slot valid to copy
                // from.
                int posPlusOne = p + 1 & 65535;
                if (!window.wrapped && (posPlusOne < p))
                {
                    window.wrapped = true;
                }
                window.position = posPlusOne;
                outBuf[outPos] = literal;
            }
            else
            {
                if (symbol <= 256)
                {
                    this.finished = true;
                    // Returns the bytes produced so far; the caller sees -1 only on its next
                    // non-empty read.
                    return bytesRead;
                }

                // Each LENGTH_CODES entry packs a base above bit 5 and an extra-bit count in its
                // low 5 bits; readBits fetches that many bits and BitMath.combine merges them with
                // the base.
                short lengthCodeCombo = BitDecoder.LENGTH_CODES[symbol - 257];

                int lengthBase = lengthCodeCombo >>> 5;
                int match_length = BitMath.combine(lengthBase, BitDecoder.readBits(bitDecoder.input, lengthCodeCombo & 0x1F));

                int distanceCode = BitDecoder.decodeSymbol(bitDecoder.input, this.distanceTree);

                int distCodeCombo = BitDecoder.DIST_CODES[distanceCode];

                // DIST_CODES entries use the same packing, but with a 4-bit extra-bit count.
                int distanceBase = distCodeCombo >>> 4;
                int distance = BitMath.combine(distanceBase, BitDecoder.readBits(bitDecoder.input, distCodeCombo & 0x0F));
                int length = match_length;

                // The whole match is expanded into buffer first and readOffset is reset to 0, then
                // as much of it as fits is copied out below.
                byte[] clonedTarget = this.buffer;
                if (clonedTarget.length < length)
                {
                    clonedTarget = new byte[length];
                    this.buffer = clonedTarget;
                }
                this.bufferEnd = length;
                this.readOffset = 0;

                // A distance larger than the window array is rejected through Logger2.fail, and
                // read then returns 0.
                if (distance > windowArr.length)
                {
                    Logger2.fail(StringUtils.join(distance, "Illegal distance parameter: "));
                    return 0;
                }
                int windowPosition = window.position;
                int srcPos = (windowPosition - distance) & 65535;

                // Before the window has wrapped, the source must lie before the write position: at
                // position 100 a distance of 200 gives (100 - 200) & 65535 = 65436, which is not
                // below 100, so the read fails.
                if (!window.wrapped && (srcPos >= windowPosition))
                {
                    Logger2.fail(StringUtils.join(distance, "Attempt to read beyond memory: dist="));
                    return 0;
                }
                // Copy the back-reference through the 64 KiB sliding window into the buffer.
                for (int iterator = 0; iterator < length; ++iterator)
                {
                    // Bytes are copied one at a time, so an overlapping match repeats itself: a
                    // distance of 1 and a length of 4 after 'a' writes 'aaaa'.
                    byte b = windowArr[srcPos];
                    int p = window.position;
                    windowArr[p] = b;
                    int posPlusOne = p + 1 & 65535;
                    boolean overflowFlag = window.wrapped;
                    if (!overflowFlag && (posPlusOne < p))
                    {
                        window.wrapped = true;
                        overflowFlag = true;
                    }
                    window.position = posPlusOne;
                    clonedTarget[iterator] = b;
                    // The source index wraps the same way as the write index, so 65535 moves on to
                    // 0.
                    int srcPlusOne = srcPos + 1 & 65535;
                    if (!overflowFlag && (srcPlusOne < srcPos))
                    {
                        window.wrapped = true;
                    }
                    srcPos = srcPlusOne;
                }
                // Match bytes go into the caller's array just after the bytes already produced;
                // whatever does not fit stays in buffer for the next read.
                int newOutOff = outOff + bytesRead;
                int remaining = outLen - bytesRead;
                int bufferedCount = available();
                int copied;
                if (bufferedCount > 0)
                {
                    copied = Math.min(remaining, bufferedCount);
                    System.arraycopy(this.buffer, this.readOffset, outBuf, newOutOff, copied);
                    this.readOffset += copied;
                }
                else
                {
                    copied = 0;
                }
                nextRead = copied + bytesRead;
            }
        }
        return bytesRead;
    }

    @Override
    public final int getBlockSize()
    {
        if (finished)
        {
            return 1;
        }
        return windowSize;
    }
}
