/*
 * Shared, stateless fo1 whose three-argument invoke ignores its arguments and always returns null.
 */
package unnamed;

public final class NullInvoker implements fo1 {

    public static final NullInvoker instance = new NullInvoker();

    @Override // unnamed.fo1
    public final Object invoke(Object first, Object second, Object third) {
        return null;
    }
}
