/*
 * Value object that wraps a long copied from an ExtractorArgs and is compared and hashed by that
 * long.
 */
package unnamed;

public class Timestamp {
    public final long value;

    public Timestamp(final ExtractorArgs perfAnalyzer) {
        // Calling getClass on a null argument throws NullPointerException before value is read.
        perfAnalyzer.getClass();
        int sdkInt = SdkConstants.SDK_INT;
        this.value = perfAnalyzer.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof Timestamp && this.value == ((Timestamp) obj).value;
    }

    @Override
    public final int hashCode() {
        long j = this.value;
        // Folds the high half into the low half, then scales: value 1 gives 1 * 29791 = 29791.
        return ((int) (j ^ (j >>> 32))) * 29791;
    }

    static {
        // The class initializer builds one instance from a fresh ExtractorArgs and discards it.
        ExtractorArgs args = new ExtractorArgs();
        new Timestamp(args);
        int sdkInt = SdkConstants.SDK_INT;
    }
}
