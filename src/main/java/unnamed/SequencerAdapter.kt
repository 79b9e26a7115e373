/*
 * Shows lessons as platform two-line rows and opens a tapped one in the sequencer. Each bind sets
 * the name, shows or hides the note count by compact, and sets a click that passes the lesson to
 * SequencerAdapterListener, which starts SequencerActivity with the lesson id, lesson mode on and
 * the copy flag.
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/** The sequencer lesson rows: the lesson's name and, unless compact, its note count. */
class SequencerAdapter(
    val items: List<Lesson>,
    var compact: Boolean,
    val listener: SequencerAdapterListener,
) : RecyclerView.Adapter<SequencerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val lesson = items[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = lesson.name
        holder.itemView.findViewById<TextView>(android.R.id.text2).apply {
            // compact is read only while binding, so rows already shown change only when rebound.
            visibility = if (compact) View.GONE else View.VISIBLE
            // Counts only notes with a key above 0: loadLesson keys rests as 0, so 5 notes with 2
            // rests show 3.
            text = context.getString(R.string.sequencer_lesson_notes, lesson.notes.count { it.note > 0 })
        }
        holder.itemView.setOnClickListener { listener.open(lesson) }
    }
}

/** Opens a listed lesson in the step sequencer in lesson mode; copyOnSave saves it as a new pattern. */
class SequencerAdapterListener(val fragment: SequencerFragment, val copyOnSave: Boolean) {
    fun open(lesson: Lesson) {
        fragment.startActivity(
            Intent(fragment.requireContext(), SequencerActivity::class.java)
                .putExtra(SequencerActivity.EXTRA_LESSON_ID, lesson.id)
                .putExtra(SequencerActivity.EXTRA_LESSON_MODE, true)
                .putExtra(SequencerActivity.EXTRA_COPY_LESSON_ON_SAVE, copyOnSave)
        )
    }
}
