/*
 * Callback a host activity implements to receive chords picked in GroupListFragment.
 */
package br.com.dalvelio.realguitar.menu.chords.grouplist

import br.com.dalvelio.realguitar.menu.chords.Chord

interface OnSelectChordListener {
    fun onSelectChord(chord: Chord)
}
