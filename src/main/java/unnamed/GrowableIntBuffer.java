/*
 * Int buffer that at least doubles its capacity when it grows and exports its first size values as
 * an IntArrayValue.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableIntBuffer extends GrowableBuffer {
    public int size;
    public int[] data;

    @Override
    public final Object toArray() {
        // Copies only the first size values, so later writes to data do not change the exported
        // value.
        int[] intArray = Arrays.copyOf(this.data, this.size);
        return new IntArrayValue(intArray);
    }

    @Override
    public final void ensureCapacity(int n) {
        if (this.data.length < n) {
            // Grows to the larger of n and twice the current length: length 4 with n 5 gives 8,
            // and with n 20 gives 20.
            int max = this.data.length << 1;
            if (n < max) {
                n = max;
            }
            this.data = Arrays.copyOf(this.data, n);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
