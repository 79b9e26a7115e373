/*
 * Protobuf-lite message with six scalar fields and two repeated int lists, where each scalar
 * setter records its field in bitField. Setters change the instance directly. The dispatch method
 * o supplies the runtime with the default instance, new instances, a builder and the field layout.
 */
package unnamed;

public final class SensorConfigMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final SensorConfigMessage DEFAULT_INSTANCE = new SensorConfigMessage();
    private int bitField;
    private long timestamp;
    private int channelCount;
    private int format;
    private int bufferSize;
    private int frameCount;
    private int sampleRate;
    private ExtendedListener typeValues;
    private ExtendedListener flagValues;

    static {
        // Registers the shared default instance so the runtime can look it up by class.
        GeneratedMessageLite.registerDefaultInstance(SensorConfigMessage.class, DEFAULT_INSTANCE);
    }

    public SensorConfigMessage() {
        // Both lists start out as the same shared list object, so the add methods copy it before
        // writing.
        ExtendedListener extendedListener = IntArrayList.e;
        this.flagValues = extendedListener;
        this.typeValues = extendedListener;
    }

    public static SensorConfigMessageBuilder newBuilder() {
        return (SensorConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Stores the argument minus one: addTypeValue(3) appends 2.
     */
    public final void addTypeValue(int i) {
        ExtendedListener extendedListener = this.typeValues;
        // Unless a is set, the list is first replaced by a copy from mutableCopy kept in this
        // field, and the value is added to that copy.
        if (!((AbstractProtobufList) extendedListener).a) {
            ExtendedListener l = GeneratedMessageLite.mutableCopy(extendedListener);
            this.typeValues = l;
            extendedListener = l;
        }
        ((IntArrayList) extendedListener).addInt(i - 1);
    }

    /**
     * Uses the same copy-before-write step and minus-one storage as addTypeValue, but for
     * flagValues.
     */
    public final void addFlagValue(int i) {
        ExtendedListener extendedListener = this.flagValues;
        if (!((AbstractProtobufList) extendedListener).a) {
            ExtendedListener l = GeneratedMessageLite.mutableCopy(extendedListener);
            this.flagValues = l;
            extendedListener = l;
        }
        ((IntArrayList) extendedListener).addInt(i - 1);
    }

    public final void setFormat(int i) {
        // Also stored minus one, so setFormat(1) stores 0, and presence is marked with bit 0x20.
        this.format = i - 1;
        this.bitField |= 0x20;
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        // The runtime passes an operation number, and subtracting one maps it to cases 0 to 5;
        // case 1 and any unknown value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", SensorEnumVerifiers.TYPE_VERIFIER, "", SensorEnumVerifiers.FLAG_VERIFIER, "", "", "", "", "", SensorEnumVerifiers.FORMAT_VERIFIER};
                SensorConfigMessage sensorConfigMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(sensorConfigMessage, "", objArr);
            case 3:
                return new SensorConfigMessage();
            case 4:
                return new SensorConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final void setTimestamp(long j) {
        // Presence bits: timestamp 1, channelCount 2, sampleRate 4, frameCount 8, bufferSize 0x10,
        // format 0x20.
        this.bitField |= 1;
        this.timestamp = j;
    }

    public final void setChannelCount(int value) {
        this.bitField |= 2;
        this.channelCount = value;
    }

    public final void setSampleRate(int value) {
        this.bitField |= 4;
        this.sampleRate = value;
    }

    public final void setFrameCount(int value) {
        this.bitField |= 8;
        this.frameCount = value;
    }

    public final void setBufferSize(int value) {
        this.bitField |= 0x10;
        this.bufferSize = value;
    }
}
