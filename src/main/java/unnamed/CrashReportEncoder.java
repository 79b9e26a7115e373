/*
 * Serializes a session crash report through a single shared encoder instance. The static block
 * builds that instance and one named field key per report property. encode casts the value to
 * SessionReportData and the destination to EncoderSink, then writes twelve fields one after
 * another, so other types fail with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class CrashReportEncoder implements ObservableListener {
    public static final CrashReportEncoder INSTANCE;
    public static final EncodedField GENERATOR_KEY;
    public static final EncodedField IDENTIFIER_KEY;
    public static final EncodedField APP_QUALITY_SESSION_ID_KEY;
    public static final EncodedField STARTED_AT_KEY;
    public static final EncodedField ENDED_AT_KEY;
    public static final EncodedField CRASHED_KEY;
    public static final EncodedField APP_KEY;
    public static final EncodedField USER_KEY;
    public static final EncodedField OS_KEY;
    public static final EncodedField DEVICE_KEY;
    public static final EncodedField EVENTS_KEY;
    public static final EncodedField GENERATOR_TYPE_KEY;

    static {
        var inst = new CrashReportEncoder();
        INSTANCE = inst;

        GENERATOR_KEY = EncodedField.named("generator");
        IDENTIFIER_KEY = EncodedField.named("identifier");
        APP_QUALITY_SESSION_ID_KEY = EncodedField.named("appQualitySessionId");
        STARTED_AT_KEY = EncodedField.named("startedAt");
        ENDED_AT_KEY = EncodedField.named("endedAt");
        CRASHED_KEY = EncodedField.named("crashed");
        APP_KEY = EncodedField.named("app");
        USER_KEY = EncodedField.named("user");
        OS_KEY = EncodedField.named("os");
        DEVICE_KEY = EncodedField.named("device");
        EVENTS_KEY = EncodedField.named("events");
        GENERATOR_TYPE_KEY = EncodedField.named("generatorType");
    }

    /**
     * The identifier is written as bytes in ReportEncoding.CHARSET rather than as a string.
     * startedAt goes through addLong, crashed through addBoolean and generatorType through addInt,
     * so they keep their primitive types. Every other field goes through the generic add.
     */
    @Override
    public final void encode(Object value, Object dest) throws IOException {
        ((EncoderSink)dest).add(GENERATOR_KEY, ((SessionReportData)(SessionReport)value).generator);

        var rep = (SessionReportData)value;
        ((EncoderSink)dest).add(IDENTIFIER_KEY, rep.identifier.getBytes(ReportEncoding.CHARSET));

        ((EncoderSink)dest).add(APP_QUALITY_SESSION_ID_KEY, rep.appQualitySessionId);
        ((EncoderSink)dest).addLong(STARTED_AT_KEY, rep.startedAt);
        ((EncoderSink)dest).add(ENDED_AT_KEY, rep.endedAt);
        ((EncoderSink)dest).addBoolean(CRASHED_KEY, rep.crashed);
        ((EncoderSink)dest).add(APP_KEY, rep.app);
        ((EncoderSink)dest).add(USER_KEY, rep.user);
        ((EncoderSink)dest).add(OS_KEY, rep.os);
        ((EncoderSink)dest).add(DEVICE_KEY, rep.device);
        ((EncoderSink)dest).add(EVENTS_KEY, rep.events);
        ((EncoderSink)dest).addInt(GENERATOR_TYPE_KEY, rep.generatorType);
    }
}
