/*
 * Extends a completed-with-exception result with a volatile int flag whose field offset is
 * resolved once through Unsafe when the class loads, so other code can update the flag atomically.
 */
package unnamed;

public final class CancellableBase extends CompletedWithException {
    // Offset of _resumed$volatile, used for atomic updates of that field.
    public static final long RESUMED_OFFSET;
    private volatile int _resumed$volatile;

    public CancellableBase(Throwable cause, boolean handled) {
        super(cause, handled);
    }

    static {
        try {
            RESUMED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(CancellableBase.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, without wrapping, by casting it to an inferred
     * unchecked type parameter.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
