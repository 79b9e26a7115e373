/*
 * Holds a caller-supplied HashMap as its entries, stored by reference, plus a shared EMPTY value
 * built from a zero-length byte array.
 */
package unnamed;

import java.util.HashMap;

public final class BytesMapHolder {
    public static final ByteArrayValue EMPTY = ByteArrayValue.of(new byte[0]);
    public final HashMap entries;

    public BytesMapHolder(HashMap hashMap) {
        this.entries = hashMap;
    }
}
