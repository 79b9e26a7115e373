package unnamed

/**
 * The MIDI channel (1 to 16) of a received event, kept until a channel choice takes it.
 */
class PendingValue(@JvmField val channel: Int)
