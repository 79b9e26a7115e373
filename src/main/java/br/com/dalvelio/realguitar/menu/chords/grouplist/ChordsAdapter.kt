/*
 * Lists chords and tracks one selected chord, highlighting it and reporting each selection change
 * through onClick. Assigning items selects the first element, and tapping a cell assigns selected.
 * Both routes rebind all rows and invoke onClick, even when the same chord is chosen again.
 * Selection is compared by id, not by object.
 */
package br.com.dalvelio.realguitar.menu.chords.grouplist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.chords.Chord

class ChordsAdapter(val onClick: (Chord) -> Unit) : RecyclerView.Adapter<ChordsAdapter.ViewHolder>() {
    /**
     * Stays uninitialized until items is first assigned, and reading selected before then throws.
     */
    private lateinit var _selected: Chord

    var items: Array<Chord> = arrayOf()
        set(value) {
            field = value
            // items must not be empty, because element 0 becomes the selection and triggers
            // onClick.
            selected = value[0]
        }
    var selected: Chord
        get() = _selected
        set(value) {
            _selected = value
            notifyDataSetChanged()
            onClick.invoke(value)
        }

    /**
     * Returns the index of the first chord whose id matches the selection, or 0 if none does. For
     * example, ids [5, 7, 9] with selected id 9 give 2.
     */
    fun findSelectedPosition(): Int {
        items.forEachIndexed { index, chord ->
            if (chord.id == selected.id) {
                return index
            }
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.cell_chords, parent, false)
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            value = items[position],
            isSelected = items[position].id == selected.id,
            onClick = { selected = it }
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textViewName: TextView = view.findViewById(R.id.txt_chord)
        val textViewType: TextView = view.findViewById(R.id.txt_type)
        val container: ViewGroup = view.findViewById(R.id.vg_container)

        fun bind(
            value: Chord,
            isSelected: Boolean,
            onClick: (value: Chord) -> Unit
        ) {
            textViewName.text = value.name
            textViewType.text = value.type.toString()

            container.background = ContextCompat.getDrawable(
                container.context,
                if (isSelected) R.drawable.bg_light_rounded else R.drawable.bg_dark_rounded
            )
            container.setOnClickListener { onClick.invoke(value) }

            textViewName.setTextColor(Color.parseColor(if (isSelected) "#292d3d" else "#bbbbbb"))
        }
    }
}
