package unnamed;

import java.util.Arrays;
import java.util.function.BiFunction;

/**
 * Keeps the second operand when its bytes equal the expected ones, otherwise yields the expected array.
 */
public final class ByteArrayMerger implements BiFunction {
    public final byte[] expected;

    public ByteArrayMerger(byte[] expected) {
        this.expected = expected;
    }

    @Override
    public final Object apply(final Object a, Object current) {
        current = (byte[])current;
        // Compares contents, not identity; on a match the caller's own array is returned.
        if (Arrays.equals((byte[])current,
            this.expected)) {
            return current;
        }
        return this.expected;
    }
}
