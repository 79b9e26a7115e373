/*
 * Protobuf-lite message holding a start and an end time; a fresh message has end time -1 and start
 * time 0. parseFrom decodes bytes against the default instance and only hands back a fully
 * initialized message.
 */
package unnamed;

import com.google.android.libraries.play.games.internal.zzpp;

public final class TimeRangeMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TimeRangeMessage DEFAULT_INSTANCE;
    private int bitField;
    private long endTime;
    private long startTime;

    static {
        TimeRangeMessage message = new TimeRangeMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessageLite.registerDefaultInstance(TimeRangeMessage.class, message);
    }

    public TimeRangeMessage() {
        // The default here is not zero, so an unset end time reads -1 while an unset start time
        // reads 0.
        this.endTime = -1;
    }

    // Returns null, after reporting, when the parsed message is not fully initialized.
    public static TimeRangeMessage parseFrom(byte[] bArr, SingletonHolder singletonHolder) {
        GeneratedMessageLite parsed = GeneratedMessageLite.n(DEFAULT_INSTANCE, bArr, bArr.length, singletonHolder);
        // A null parse result is returned as it is. An uninitialized one is reported through
        // ErrorLog and replaced by null, so callers must handle null in both cases.
        if (parsed == null || GeneratedMessageLite.isInitialized(parsed, true)) {
            return (TimeRangeMessage) parsed;
        }
        ErrorLog.report(new zzpp().getMessage());
        return null;
    }

    @Override
    public final Object o(int i, GeneratedMessageLite generatedMessageLite) {
        // Operation number minus one selects the result: case 0 returns byte 1, and the other
        // cases return the field layout, a new instance, a builder or the default instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                TimeRangeMessage message = DEFAULT_INSTANCE;
                return new RawMessageInfo(message, "", objArr);
            case 3:
                return new TimeRangeMessage();
            case 4:
                return new TimeRangeMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }
}
