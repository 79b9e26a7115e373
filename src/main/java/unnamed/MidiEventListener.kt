package unnamed

/**
 * Receives what the MIDI devices send: a note that starts (its number, the time in seconds and
 * its channel) and a note that stops.
 */
interface MidiEventListener {
    fun onMidiEvent(data: Int, offset: Double, pending: PendingChannel)

    fun onMidiUpdate(index: Int, pending: PendingChannel)
}
