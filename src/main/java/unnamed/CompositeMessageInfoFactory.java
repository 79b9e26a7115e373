/*
 * Combines several message-info factories, trying them in array order.
 */
package unnamed;

public final class CompositeMessageInfoFactory implements InfoFactory {
    public InfoFactory[] factories;

    @Override
    public final boolean isSupported(Class messageType) {
        for (InfoFactory factory : this.factories) {
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the first factory that supports the type, matching isSupported. With none,
     * FailureHelper.raise runs and null is returned only if it comes back.
     */
    @Override
    public final TypeInfo getMessageInfo(Class messageType) {
        for (InfoFactory factory : this.factories) {
            if (factory.isSupported(messageType)) {
                return factory.getMessageInfo(messageType);
            }
        }
        FailureHelper.raise("No factory is available for message type: ".concat(messageType.getName()));
        return null;
    }
}
