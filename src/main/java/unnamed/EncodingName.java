/*
 * Wraps a required, non-null name string as a value object: equality and hashing depend only on
 * the name, and toString shows it in quotes.
 */
package unnamed;

public final class EncodingName
{
    public final String name;

    public EncodingName(final String s) {
        if (s == null) {
            Assertions.throwNullPointer("name is null");
            // Throwing here guarantees a NullPointerException even if the helper call above
            // returns normally.
            throw null;
        }
        this.name = s;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EncodingName)) {
            return false;
        }
        return this.name.equals(((EncodingName)o).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal string hashes, so XOR with a fixed constant keeps hashCode
        // consistent with equals.
        return this.name.hashCode() ^ 0xF4243;
    }

    @Override
    public final String toString() {
        return StringFormatter.appendAndBuild(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
