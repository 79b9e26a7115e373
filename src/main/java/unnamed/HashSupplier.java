/*
 * Returns owner.a.c applied to a byte array chosen by kind. Kind 0 hashes a String to a 16-byte
 * digest, and any other kind passes the bytes from a zzacr's r(). The hash writes the text and a
 * zero byte into Murmur3Hasher and processes whole blocks. It then folds the leftover tail and the
 * total length into h1 and h2, mixes both and writes them out.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzacr;
import com.google.android.gms.internal.measurement.zzmz;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HashSupplier implements ValueSupplier {
    public final byte kind;
    public final zzmz owner;
    public final Serializable input;

    public HashSupplier(zzmz owner, Serializable serializable, byte b) {
        this.kind = b;
        this.owner = owner;
        this.input = serializable;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        Serializable serializable = this.input;
        zzmz owner = this.owner;
        switch (b) {
            case 0: {
                // 128-bit Murmur3 hash of the text followed by a zero byte.
                String text = (String) serializable;
                int seed = HashDefaults.seed;
                int functionSeed = Murmur3Defaults.seed;
                // getBytes() uses the default charset, so non-ASCII text hashes by that encoding.
                Murmur3Hasher hasher = new Murmur3Hasher().putBytes(text.getBytes());
                ByteBuffer buffer = hasher.buffer;
                buffer.put((byte) 0);
                if (buffer.remaining() < 8) {
                    hasher.munch();
                }
                // The empty write adds nothing. munch then consumes the full blocks, leaving at
                // most 15 bytes, which is the most the tail switch handles.
                Murmur3Hasher finished = hasher.putBytes("".getBytes());
                finished.munch();
                ByteBuffer tail = finished.buffer;
                tail.flip();
                if (tail.remaining() > 0) {
                    // Tail bytes count toward length, which is folded into both halves during
                    // finalization.
                    finished.length += tail.remaining();
                    long low = 0L;
                    long high = 0L;
                    // Cases fall through. A 10-byte tail sets high from bytes 9 and 8, then reads
                    // bytes 0 to 7 as one long into low. With 8 or fewer bytes, high stays zero.
                    switch (tail.remaining()) {
                        case 15:
                            high ^= (long) (tail.get(14) & 0xff) << 48;
                        case 14:
                            high ^= (long) (tail.get(13) & 0xff) << 40;
                        case 13:
                            high ^= (long) (tail.get(12) & 0xff) << 32;
                        case 12:
                            high ^= (long) (tail.get(11) & 0xff) << 24;
                        case 11:
                            high ^= (long) (tail.get(10) & 0xff) << 16;
                        case 10:
                            high ^= (long) (tail.get(9) & 0xff) << 8;
                        case 9:
                            high ^= (long) (tail.get(8) & 0xff);
                        case 8:
                            low = tail.getLong();
                            break;
                        case 7:
                            low ^= (long) (tail.get(6) & 0xff) << 48;
                        case 6:
                            low ^= (long) (tail.get(5) & 0xff) << 40;
                        case 5:
                            low ^= (long) (tail.get(4) & 0xff) << 32;
                        case 4:
                            low ^= (long) (tail.get(3) & 0xff) << 24;
                        case 3:
                            low ^= (long) (tail.get(2) & 0xff) << 16;
                        case 2:
                            low ^= (long) (tail.get(1) & 0xff) << 8;
                        case 1:
                            low ^= (long) (tail.get(0) & 0xff);
                            break;
                        default:
                            Errors.fail("Should never get here.");
                            return null;
                    }
                    // Each half is multiplied, rotated and multiplied again before the XOR, with
                    // rotation 31 for low and 33 for high.
                    finished.h1 ^= Long.rotateLeft(low * -8663945395140668459L, 31) * 5545529020109919103L;
                    finished.h2 ^= Long.rotateLeft(high * 5545529020109919103L, 33) * -8663945395140668459L;
                    tail.position(tail.limit());
                }
                long length = finished.length;
                // Both halves take the length, add into each other, pass through the same
                // shift-and-multiply mixing, then add again, so each output word depends on both.
                long h1 = finished.h1 ^ length;
                long h2 = finished.h2 ^ length;
                h1 += h2;
                h2 += h1;
                h1 = (h1 ^ h1 >>> 33) * -49064778989728563L;
                h1 = (h1 ^ h1 >>> 33) * -4265267296055464877L;
                h1 ^= h1 >>> 33;
                h2 = (h2 ^ h2 >>> 33) * -49064778989728563L;
                h2 = (h2 ^ h2 >>> 33) * -4265267296055464877L;
                h2 ^= h2 >>> 33;
                finished.h1 = h1 + h2;
                finished.h2 = h2 + finished.h1;
                // Written little-endian, h1 then h2, giving the 16-byte digest.
                byte[] digest = ByteBuffer.wrap(new byte[16]).order(ByteOrder.LITTLE_ENDIAN).putLong(finished.h1)
                        .putLong(finished.h2).array();
                byte[] copy = (byte[]) digest.clone();
                return owner.a.c(copy);
            }
            default:
                // Any other kind expects a zzacr; an input of another type throws
                // ClassCastException.
                return owner.a.c(((zzacr) serializable).r());
        }
    }
}
