package unnamed;

/**
 * Contract for a named receiver of events stamped with a nanosecond time, with a separate flush
 * operation.
 */
public interface EventSink {
    String getName();

    void recordEvent(long timeNs, String event);

    void flush();
}
