/*
 * Reads a stream into a byte array through a scratch buffer, which try-with-resources closes even
 * when a read fails. Any failure is rethrown unchanged.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public abstract class StreamUtils {

    public static final int DEFAULT_SIZE = 0;

    /**
     * size caps the number of bytes read. 0 returns an empty array without reading, a negative
     * size reads to end of stream, and a positive size stops at that count or at end of stream.
     * With size 100, a read that returns 60 leaves a request of 40, and the loop ends when the
     * request reaches 0.
     */
    public static byte[] readBytes(InputStream src, int size) {
        try {
            ByteArrayOutputStream buff = new ByteArrayOutputStream();
            long limit = size;
            int bufferSize = ScratchBuffers.SIZE;
            try (ScratchBuffer butler = ScratchBuffer.acquire()) {
                byte[] bytes = butler.bytes();
                long remaining = limit;
                long total = 0;
                if (remaining != 0) {
                    int request = bytes.length;
                    if (remaining > 0 && remaining < request) {
                        request = (int) remaining;
                    }
                    while (request > 0) {
                        final int numBytes = src.read(bytes, 0, request);
                        if (-1 == numBytes) {
                            break;
                        }
                        buff.write(bytes, 0, numBytes);
                        total += numBytes;
                        if (remaining >= 0) {
                            remaining -= numBytes;
                            request = (int) Math.min(remaining, bytes.length);
                        }
                    }
                }
            }
            return buff.toByteArray();
        } catch(Throwable t) {
            // The unchecked cast in rethrow lets checked exceptions such as IOException escape
            // unwrapped, without a throws clause.
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
