/*
 * Numbers the six strings from 6, low E, to 1, high E, and gives each a base semitone offset.
 * SoundManager.play adds the fret to that offset, so string 5 at fret 3 gives 7+3=10 for
 * StringVariation.
 */
package br.com.dalvelio.realguitar.audio

enum class StringNote(val note: Int) {
    STRING_E_BIG(6),
    STRING_A(5),
    STRING_D(4),
    STRING_G(3),
    STRING_B(2),
    STRING_E_SMALL(1);

    fun affination(): Int {
        val affinationValue =
            when (this) {
                STRING_E_BIG -> 2
                STRING_A -> 7
                STRING_D -> 12
                STRING_G -> 17
                STRING_B -> 21
                STRING_E_SMALL -> 26
            }
        return affinationValue
    }

    fun getSoundId(): SoundId {
        return SoundId.fromId(note) ?: SoundId.NONE
    }

    companion object {
        @JvmStatic
        fun fromNote(note: Int): StringNote? {
            return entries.firstOrNull { it.note == note }
        }
    }
}
