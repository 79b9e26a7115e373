/*
 * Int-valued ring-buffer flow that can add a delta to its newest stored element.
 */
package unnamed;

public final class IntRingBufferAdder extends RingBufferFlow implements ValueHolder {
    public IntRingBufferAdder(int replay, int capacity, OverflowMode overflow) {
        super(replay, capacity, overflow);
    }

    // adds delta to the newest buffered value and emits the sum
    public final void addToTail(int delta) {
        synchronized (this) {
            Object[] ringBuffer = this.buffer;
            ringBuffer.getClass();
            // head + (replayIndex + bufferSize - head) - 1 reduces to the last written slot. The
            // mask wraps it into the array, which acts as modulo only for a power-of-two length.
            // Reading and setting happen under one lock, so concurrent adds are not lost.
            setValue(((Number) ringBuffer[(int) (this.headIndex + (int) (replayIndex() + bufferSize - this.headIndex) - 1L) & ringBuffer.length - 1]).intValue() + delta);
        }
    }
}
