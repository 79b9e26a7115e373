/*
 * Contract the host activity implements to receive the grid's add, select and remove events.
 */
package br.com.dalvelio.realguitar.menu.chords.dragndrop

import br.com.dalvelio.realguitar.menu.chords.Chord

interface DragAndDropGridFragmentCallback {
    fun onAdd(fragment: DragAndDropGridFragment)
    fun onSelect(chord: Chord?)
    fun onRemove()
}
