/*
 * Immutable 128-bit identifier kept as two longs. It orders as an unsigned 128-bit value, formats
 * as a 36-character dashed string, and serializes only through a UuidSerialized proxy.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class Uuid implements Comparable, Serializable {
    public final long mostSignificantBits;
    public final long leastSignificantBits;

    /** The nil UUID that has all components set to zero. */
    public static final Uuid NIL = new Uuid(0L, 0L);

    public Uuid(long j, long j2) {
        this.mostSignificantBits = j;
        this.leastSignificantBits = j2;
    }

    /**
     * A stream that holds this class directly is always rejected, so only the proxy written by
     * writeReplace can be read back.
     */
    private final void readObject(ObjectInputStream ois) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    @Override
    public int compareTo(Object other) {
        Uuid this_ = (Uuid) other;
        long j = this_.mostSignificantBits;
        long j2 = this.mostSignificantBits;
        if (j2 != j) {
            // Flipping the sign bit makes the signed compare act as an unsigned one: a high half
            // of Long.MIN_VALUE sorts after 1, although it is negative as a signed long.
            return Long.compare(j2 ^ Long.MIN_VALUE, j ^ Long.MIN_VALUE);
        }
        long j3 = this_.leastSignificantBits;
        long j4 = this.leastSignificantBits;
        return Long.compare(j4 ^ Long.MIN_VALUE, j3 ^ Long.MIN_VALUE);
    }

    @Override
    public boolean equals(Object any) {
        if (this == any) {
            return true;
        }
        if (!(any instanceof Uuid)) {
            return false;
        }
        Uuid other = (Uuid) any;
        return this.mostSignificantBits == other.mostSignificantBits && this.leastSignificantBits == other.leastSignificantBits;
    }

    private final Object writeReplace() {
        UuidSerialized proxy = new UuidSerialized();
        proxy.mostSignificantBits = mostSignificantBits;
        proxy.leastSignificantBits = leastSignificantBits;
        return proxy;
    }

    @Override
    public int hashCode() {
        // XORs the two halves and hashes the result, so equal objects hash equally and swapping
        // the two halves gives the same hash.
        return Long.valueOf(this.leastSignificantBits ^ this.mostSignificantBits).hashCode();
    }

    @Override
    public String toString() {
        long j = this.mostSignificantBits;
        long j2 = this.leastSignificantBits;
        // The string follows an 8-4-4-4-12 layout with dashes at positions 8, 13, 18 and 23; the
        // first three groups come from the high long and the last two from the low long.
        byte[] bArr = new byte[36];
        HexFormatter.formatBytesInto(j, bArr, 0, 0, 4);
        byte b = (byte) '-';
        bArr[8] = b;
        HexFormatter.formatBytesInto(j, bArr, 9, 4, 6);
        bArr[13] = b;
        HexFormatter.formatBytesInto(j, bArr, 14, 6, 8);
        bArr[18] = b;
        HexFormatter.formatBytesInto(j2, bArr, 19, 0, 2);
        bArr[23] = b;
        HexFormatter.formatBytesInto(j2, bArr, 24, 2, 8);
        return new String(bArr, CharsetHolder.charset);
    }
}
