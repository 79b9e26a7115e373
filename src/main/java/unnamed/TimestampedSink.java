/*
 * Receives queued entries with latency, sample readings and bare timestamps.
 */
package unnamed;

public interface TimestampedSink {
  boolean tryPush(QueuedEntry entry, long latencyMicros);

  void onSample(int ms, long timestamp);

  void onTimestamp(long timestamp);
}
