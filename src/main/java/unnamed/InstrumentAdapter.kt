package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The names of the sequencer's shown rows, one a grid row high; a muted row is dimmed. A tap and a
 * long press on a name go to their callbacks.
 */
class InstrumentAdapter(
    private val rows: () -> List<SequencerRow>,
    private val onRowClick: (SequencerRow) -> Unit,
    private val onRowLongClick: (SequencerRow) -> Unit,
) : RecyclerView.Adapter<InstrumentAdapter.Holder>() {

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(32))
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows()[position]
        holder.name.text = row.note.name
        holder.name.alpha = if (row.enabled) 1f else 0.4f
        holder.name.setOnClickListener { onRowClick(row) }
        holder.name.setOnLongClickListener {
            onRowLongClick(row)
            true
        }
    }

    override fun getItemCount(): Int = rows().size
}
