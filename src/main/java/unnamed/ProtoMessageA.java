/*
 * Defines a protobuf-lite message with an Object value tracked by valueCase_, whose message info
 * lists three value message types, and a payload message, plus a default instance registered when
 * the class loads. The runtime reaches its behavior through o, which dispatches on an operation
 * number.
 */
package unnamed;

public final class ProtoMessageA extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessageA DEFAULT_INSTANCE;
    private int bitField;
    private Object value_;
    private PayloadMessage payload_;
    private int valueCase_ = 0;
    private byte memoizedIsInitialized = 2;

    // Generated-message operations, selected by index.
    @Override
    public final Object o(int n, GeneratedMessageLite generatedMessageLite) {
        switch (n) {
            case 1:
                return this.memoizedIsInitialized;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FirstValueMessage.class, SecondValueMessage.class, ThirdValueMessage.class, ""});
            case 4:
                return new ProtoMessageA();
            case 5:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                // Any other operation number stores 0 for a null argument and 1 otherwise, the
                // value that operation 1 later returns.
                this.memoizedIsInitialized = generatedMessageLite == null ? (byte) 0 : 1;
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new ProtoMessageA();
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageA.class, DEFAULT_INSTANCE);
    }
}
