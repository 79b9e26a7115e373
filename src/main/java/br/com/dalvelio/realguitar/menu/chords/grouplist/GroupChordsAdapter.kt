/*
 * Lists chord groups as (key, label) pairs and highlights the one whose key equals selected. A tap
 * sets selected, which rebinds every row, and then calls onSelect with the tapped pair. Assigning
 * selected from outside only redraws and does not call onSelect.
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

class GroupChordsAdapter(
    val items: Array<Pair<Int, String>>,
    val onSelect: (Pair<Int, String>) -> Unit
) : RecyclerView.Adapter<GroupChordsAdapter.ViewHolder>() {

    /**
     * Holds only the pair's first value. items must be non-empty at construction, and if keys
     * repeat, every row with the selected key is highlighted.
     */
    var selected = items[0].first
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.cell_anchor_chords, parent, false)
        )
    }

    override fun getItemCount() = items.size

    /**
     * For example, with items [(1, "A"), (2, "B")], tapping B sets selected to 2, redraws both
     * rows with B highlighted, then passes (2, "B") to onSelect.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            value = items[position],
            isSelected = items[position].first == selected,
            onClick = {
                selected = it.first
                onSelect.invoke(it)
            }
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.txt_chord)
        val container: ViewGroup = view.findViewById(R.id.vg_container)

        fun bind(
            value: Pair<Int, String>,
            isSelected: Boolean,
            onClick: (value: Pair<Int, String>) -> Unit
        ) {
            textView.text = value.second

            container.background = ContextCompat.getDrawable(
                container.context,
                if (isSelected) R.drawable.bg_gray_rounded_less else R.drawable.bg_transparent
            )
            container.setOnClickListener { onClick.invoke(value) }

            textView.setTextColor(Color.parseColor(if (isSelected) "#fac72e" else "#9a9a9c"))
        }
    }
}
