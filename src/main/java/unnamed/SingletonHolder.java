/*
 * Offers two instances. getDefault returns the eagerly created INSTANCE, while getInstance creates
 * cachedInstance through RegistryFactory on first use and reuses it afterwards.
 */
package unnamed;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    public static volatile SingletonHolder cachedInstance;

    // Lazily created with double-checked locking.
    public static SingletonHolder getInstance() {
        var result = cachedInstance;
        if (result == null) {
            synchronized(SingletonHolder.class) {
                // The value is read again under the lock, so a thread that waited while another
                // created the instance gets that instance instead of creating a second one.
                result = cachedInstance;
                if (result == null) {
                    final var config = RuntimeConfig.DEFAULT;
                    cachedInstance = result = RegistryFactory.create();
                }
            }
        }
        return result;
    }

    public static SingletonHolder getDefault() {
        final var config = RuntimeConfig.DEFAULT;

        return INSTANCE;
    }
}
