package unnamed

/**
 * The MIDI channel (1 to 16) of a received event, kept until a channel choice takes it.
 */
class PendingChannel(@JvmField val channel: Int)
