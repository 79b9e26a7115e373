package unnamed

import br.com.dalvelio.realguitar.audio.StringVariation

/** The notes the sequencer offers: the guitar's, from the low E (MIDI 40) up, one row each. */
object SampleNotes {
    private const val LOWEST = 40

    val notes: List<SequencerNote> = StringVariation.entries.drop(LOWEST - SequencerLoop.FIRST_NOTE).map {
        val key = it.ordinal + SequencerLoop.FIRST_NOTE
        SequencerNote(key, it.name.replace("_SHARP_", "#").replace("_", ""), "", key, 0, null)
    }
}
