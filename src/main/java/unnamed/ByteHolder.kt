package unnamed

/** A one-byte tag the repositories are built with. */
class ByteHolder(val value: Byte)
