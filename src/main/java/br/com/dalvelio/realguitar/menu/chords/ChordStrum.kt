/*
 * Plays a chord at construction time by sounding each non-muted string through SoundManager, from
 * the low E to the high E string. A null chord plays nothing. Each string's fret is passed as an
 * integer, so any value other than "*" must be numeric or toInt throws.
 */
package br.com.dalvelio.realguitar.menu.chords

import app.sound.SoundManager
import br.com.dalvelio.realguitar.audio.StringNote

class ChordStrum(chord: Chord?) {

    init{
        chord?.let {
            if (it.stringEBig != "*") {
                // Each call passes the string's sound id and the fret to play; the remaining two
                // arguments are the same for every string.
                SoundManager.playSound(
                    StringNote.STRING_E_BIG.getSoundId(),
                    it.stringEBig.toInt(),
                    true,
                    null
                )
            }
            if (it.stringA != "*") {
                SoundManager.playSound(StringNote.STRING_A.getSoundId(), it.stringA.toInt(), true, null)
            }
            if (it.stringD != "*") {
                SoundManager.playSound(StringNote.STRING_D.getSoundId(), it.stringD.toInt(), true, null)
            }
            if (it.stringG != "*") {
                SoundManager.playSound(StringNote.STRING_G.getSoundId(), it.stringG.toInt(), true, null)
            }
            if (it.stringB != "*") {
                SoundManager.playSound(StringNote.STRING_B.getSoundId(), it.stringB.toInt(), true, null)
            }
            if (it.stringESmall != "*") {
                SoundManager.playSound(StringNote.STRING_E_SMALL.getSoundId(), it.stringESmall.toInt(), true, null)
            }
        }
    }
}
