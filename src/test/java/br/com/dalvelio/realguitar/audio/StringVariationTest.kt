package br.com.dalvelio.realguitar.audio

import org.junit.Assert.assertEquals
import org.junit.Test

class StringVariationTest {
    // string tuning offset + fret -> note -> (sampled note, semitones away), as the sound managers use it
    private fun sample(string: Int, fret: Int) =
        StringVariation.fromNote(StringNote.fromNote(string)!!.affination() + fret)!!.variation()

    @Test
    fun cMajorFretsMapToSamplesAndOffsets() {
        assertEquals(Pair(SoundId.B1, 1), sample(5, 3))
        assertEquals(Pair(SoundId.F2, -1), sample(4, 2))
        assertEquals(Pair(SoundId.G_SHARP_2, -1), sample(3, 0))
        assertEquals(Pair(SoundId.B2, 1), sample(2, 1))
        assertEquals(Pair(SoundId.F3, -1), sample(1, 0))
        assertEquals(Pair(SoundId.B4, 5), sample(1, 24))
    }
}
