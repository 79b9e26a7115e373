package unnamed

/**
 * A one-byte key value.
 */
class ByteKey(val value: Int)
