/*
 * Sink callbacks: flush and enqueue, either bare or with an offset and an int or long speed.
 */
package unnamed;

public interface SampleSink {

    void flush();

    void enqueue();

    void flush(long offset, int speed);

    void flush(long offset, long speed);

    void enqueue(long offset, int speed);

}
