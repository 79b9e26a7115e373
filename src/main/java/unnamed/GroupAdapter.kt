package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R

/**
 * A one-choice list: the selected row is highlighted and a tap on a row selects it and passes it
 * to onSelect. Rows come from `entries` or, when set, `items`. A scale row shows its label and a
 * group header can't be selected; any other row shows its text.
 */
class GroupAdapter<T>(val entries: List<T>, val onSelect: (T) -> Unit) :
    RecyclerView.Adapter<GroupAdapter.ViewHolder>() {

    constructor(onSelect: (T) -> Unit) : this(emptyList(), onSelect)

    var items: Array<out Any?> = entries.toTypedArray<Any?>()
    var selected: Any? = null

    /**
     * The selected row's position, 0 when nothing is selected.
     */
    fun position(): Int = items.indexOf(selected).coerceAtLeast(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_anchor_chords, parent, false))

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = items[position]
        val context = holder.itemView.context
        holder.textView.text = if (row is ScaleRow) context.getString(row.labelRes) else row.toString()
        val isSelected = row == selected
        holder.container.background = ContextCompat.getDrawable(
            context, if (isSelected) R.drawable.bg_gray_rounded_less else R.drawable.bg_transparent
        )
        holder.textView.setTextColor(
            Color.parseColor(if (row is ScaleGroupHeader) "#ffffff" else if (isSelected) "#fac72e" else "#9a9a9c")
        )
        holder.container.setOnClickListener {
            if (row !is ScaleGroupHeader) {
                selected = row
                notifyDataSetChanged()
                onSelect(row as T)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.txt_chord)
        val container: ViewGroup = view.findViewById(R.id.vg_container)
    }
}
