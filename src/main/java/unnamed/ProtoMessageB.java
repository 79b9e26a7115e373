/*
 * Defines a protobuf-lite message holding flags, a state message, a count, a nested message and a
 * config byte string that starts empty, plus a default instance registered when the class loads.
 * The runtime reaches its behavior through o, which dispatches on an operation number.
 */
package unnamed;

public final class ProtoMessageB extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessageB DEFAULT_INSTANCE;
    private int bitField;
    private int flags_;
    private StateMessage state_;
    private int count_;
    private NestedMessage nested_;
    private byte memoizedIsInitialized = 2;
    private ByteString config_ = ByteString.EMPTY;

    // Generated-message operations, selected by index.
    @Override
    public final Object o(int n, GeneratedMessageLite generatedMessageLite) {
        switch (n) {
            case 1:
                return this.memoizedIsInitialized;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 4:
                return new ProtoMessageB();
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
        DEFAULT_INSTANCE = new ProtoMessageB();
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageB.class, DEFAULT_INSTANCE);
    }
}
