package br.com.dalvelio.realguitar.menu.chords

import br.com.dalvelio.realguitar.audio.SoundManager
import br.com.dalvelio.realguitar.audio.StringNote

/**
 * Sounds the chord as soon as it is constructed, from low E through high E; a null chord plays
 * nothing.
 */
class ChordStrum(chord: Chord?) {

    init{
        chord?.let {
            // "*" marks a muted string, which is skipped; any other value must parse as an integer
            // and is passed on as the fret.
            if (it.stringEBig != "*") {
                SoundManager.play(
                    StringNote.STRING_E_BIG.soundId,
                    it.stringEBig.toInt(),
                    true
                )
            }
            if (it.stringA != "*") {
                SoundManager.play(StringNote.STRING_A.soundId, it.stringA.toInt(), true)
            }
            if (it.stringD != "*") {
                SoundManager.play(StringNote.STRING_D.soundId, it.stringD.toInt(), true)
            }
            if (it.stringG != "*") {
                SoundManager.play(StringNote.STRING_G.soundId, it.stringG.toInt(), true)
            }
            if (it.stringB != "*") {
                SoundManager.play(StringNote.STRING_B.soundId, it.stringB.toInt(), true)
            }
            if (it.stringESmall != "*") {
                SoundManager.play(StringNote.STRING_E_SMALL.soundId, it.stringESmall.toInt(), true)
            }
        }
    }
}
