/*
 * Exposes defaultFlags as 0; initialization also reads the clock, discarding the value.
 */
package unnamed;

public abstract class StartupConfig {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
        System.currentTimeMillis();
    }
}
