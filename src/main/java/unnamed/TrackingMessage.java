/*
 * Message type with a timestamp, a kind, a label, three optional sub-messages and two lists, built
 * through TrackingMessageBuilder from a registered default instance. The sub-message setters
 * reject null and set a presence bit, and the getters fall back to each sub-message's default
 * instance, so callers never see null.
 */
package unnamed;

public final class TrackingMessage extends LiteMessageBase implements LiteMessageContract {
    private static final TrackingMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 marks sourceInfo, bit 2 targetInfo and bit 4 extraInfo; only the sub-message setters
     * set them, and nothing here clears them.
     */
    private int presenceBits;
    private long timestamp;
    private InfoMessage sourceInfo;
    private TargetMessage targetInfo;
    private int kind;
    private InfoMessage extraInfo;
    private MessageList items;
    private MessageList extras;
    private String label = "";

    /**
     * Obtains the builder from the shared default instance.
     */
    public static TrackingMessageBuilder newBuilder() {
        return (TrackingMessageBuilder)DEFAULT_INSTANCE.createBuilderInstance();
    }

    public final String getLabel() {
        return this.label;
    }

    public final InfoMessage getSourceInfo() {
        InfoMessage current = this.sourceInfo;
        if (current == null) {
            current = InfoMessage.getDefaultInstance();
        }

        return current;
    }

    public final TargetMessage getTargetInfo() {
        TargetMessage current = this.targetInfo;
        if (current == null) {
            current = TargetMessage.getDefaultInstance();
        }

        return current;
    }

    public final boolean hasExtraInfo() {
        // Tests bit 4, which only setExtraInfo sets; getExtraInfo alone cannot tell an unset field
        // from a default one.
        return (this.presenceBits & 4) != 0;
    }

    public final InfoMessage getExtraInfo() {
        InfoMessage current = this.extraInfo;
        if (current == null) {
            current = InfoMessage.getDefaultInstance();
        }

        return current;
    }

    public final void setLabel(String label) {
        // getClass() makes a null label throw NullPointerException before the field changes.
        label.getClass();
        this.label = label;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSourceInfo(InfoMessage sourceInfo) {
        sourceInfo.getClass();
        this.sourceInfo = sourceInfo;
        this.presenceBits |= 1;
    }

    public final void setTargetInfo(TargetMessage targetInfo) {
        targetInfo.getClass();
        this.targetInfo = targetInfo;
        this.presenceBits |= 2;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setExtraInfo(InfoMessage extraInfo) {
        extraInfo.getClass();
        this.extraInfo = extraInfo;
        this.presenceBits |= 4;
    }

    /**
     * Maps the stored kind to a number one higher: 0 gives 2, 1 gives 3 and 2 gives 4, while any
     * other stored value, such as 7, gives 1.
     */
    public final int getKindNumber() {
        int storedKind = this.kind;
        switch (storedKind) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public final Object handleOperation(int operation, LiteMessageBase message) {
        // Dispatches on the operation: 1 returns byte 1, 3 a schema with nine field entries, 4 a
        // new message, 5 a builder and 6 the default instance; any other value returns null.
        int index = operation - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return TrackingMessage.DEFAULT_INSTANCE;
                    }
                    return new TrackingMessageBuilder(TrackingMessage.DEFAULT_INSTANCE);
                }
                return new TrackingMessage();
            }
            Object[] fieldInfo = {"", "", "", "", "", "", "", "", ""};
            TrackingMessage defaultInstance = TrackingMessage.DEFAULT_INSTANCE;
            return new MessageSchema(defaultInstance,
                    "",
                    fieldInfo);
        }
        return (byte) 1;
    }

    static {
        TrackingMessage instance = new TrackingMessage();
        LiteMessageBase.registerInstance(TrackingMessage.class, instance);
        DEFAULT_INSTANCE = instance;
    }
}
