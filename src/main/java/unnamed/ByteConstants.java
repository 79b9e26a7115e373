/*
 * Abstract ProtoMessage base that shares an empty byte array and a one-element zero byte array.
 */
package unnamed;

public abstract class ByteConstants implements ProtoMessage {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] ZERO_BYTES = new byte[] { 0 };
}
