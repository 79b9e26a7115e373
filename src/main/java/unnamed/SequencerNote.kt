package unnamed

/**
 * A sound a sequencer row plays: a note of the guitar by its MIDI key (midiNote), one of its
 * sample variants, or (midiNote null) a note known only by its key in id.
 */
data class SequencerNote(
    val id: Int,
    val name: String,
    val sample: String,
    val midiNote: Int?,
    val variant: Int?,
    val color: Int?,
)
