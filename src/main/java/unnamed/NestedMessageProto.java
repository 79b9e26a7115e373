/*
 * Message class with one optional PayloadMessage field. Its static initializer creates and
 * registers a default instance, which handleOperation returns or builds from for default, builder
 * and schema requests.
 */
package unnamed;

public final class NestedMessageProto extends LiteMessageBase implements LiteMessageContract {
    private static final NestedMessageProto DEFAULT_INSTANCE;
    private int presenceBits;
    private PayloadMessage payload;

    @Override
    public final Object handleOperation(int operation, LiteMessageBase message) {
        // Dispatches on the operation: 1 returns byte 1, 3 a MessageSchema over the default
        // instance, 4 a new empty message, 5 a builder and 6 the default instance; any other value
        // returns null.
        int index = operation - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return NestedMessageProto.DEFAULT_INSTANCE;
                    }
                    return new NestedMessageProtoBuilder(NestedMessageProto.DEFAULT_INSTANCE);
                }
                return new NestedMessageProto();
            }
            Object[] fieldInfo = {"", ""};
            NestedMessageProto defaultInstance = NestedMessageProto.DEFAULT_INSTANCE;
            return new MessageSchema(defaultInstance, "", fieldInfo);
        }
        return (byte) 1;
    }

    static {
        NestedMessageProto instance = new NestedMessageProto();
        LiteMessageBase.registerInstance(NestedMessageProto.class, instance);
        DEFAULT_INSTANCE = instance;
    }
}
