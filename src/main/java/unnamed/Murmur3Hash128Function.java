/*
 * Hash-function descriptor in which all instances compare equal, hash by class and print their
 * fixed seed of zero.
 */
package unnamed;

import java.io.Serializable;

public final class Murmur3Hash128Function extends AppTracker implements Serializable {
    public static final int DEFAULT_SEED;

    @Override
    public final boolean equals(Object that) {
        // Equality ignores state, so any two instances are equal, which matches the class-based
        // hashCode.
        return that instanceof Murmur3Hash128Function;
    }

    @Override
    public final int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public final String toString() {
        return "Hashing.murmur3_128(" + DEFAULT_SEED + ")";
    }

    static {
        DEFAULT_SEED = 0;
        // Reads the shared seed so that HashSeeds is initialised.
        int seed = HashSeeds.seed;
    }
}
