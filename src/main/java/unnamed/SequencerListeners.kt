package unnamed

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.chord.AudioActivity
import app.sound.SoundManager
import br.com.dalvelio.realguitar.audio.StringVariation
import com.ralvaria.kolb_general.sequencer.SequencerActivity
import com.ralvaria.kolb_general.sequencer.SequencerGridView
import java.io.File
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A lesson's note event, as the sequencer steps it. */
typealias LessonNoteEvent = TimingInfo

/** Ids for new patterns: the time they are made. */
object IdGenerator {
    fun newId(): Long = System.currentTimeMillis()
}

/**
 * The rows the name list works on: the rows shown (kind 0, the adapter's), or all rows (kind 1,
 * which a drag reorders).
 */
class SequencerAdapterCallbacks(private val activity: SequencerActivity, private val kind: Int) :
    () -> MutableList<SequencerRow> {
    override fun invoke(): MutableList<SequencerRow> = if (kind == 0) activity.selectedRows() else activity.rows
}

/** A tap on a row's name mutes it or plays it again (kind 0); a long press plays its note (kind 1). */
class LessonCallbacks(private val activity: SequencerActivity, private val kind: Int) : (SequencerRow) -> Unit {
    override fun invoke(row: SequencerRow) {
        if (kind == 0) {
            row.enabled = !row.enabled
            activity.instrumentAdapter.notifyDataSetChanged()
        } else {
            SequencerLoop.playNote(row)
        }
    }
}

/** Rows are dragged up and down by their names; the dropped order is the grid's. */
class InstrumentMoveCallback(
    private val rows: () -> MutableList<SequencerRow>,
    private val onDrop: () -> Unit,
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
        val all = rows()
        val shown = all.filter { it.visible }
        Collections.swap(all, all.indexOf(shown[from.adapterPosition]), all.indexOf(shown[to.adapterPosition]))
        recyclerView.adapter?.notifyItemMoved(from.adapterPosition, to.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        onDrop()
    }
}

/** After a drag the grid is drawn in the rows' new order. */
class RowDropCallbacks(private val activity: SequencerActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.refreshGrid(false)
    }
}

/** A step set on in the grid is heard at once. */
class StepToggleListener(
    private val activity: SequencerActivity,
    private val gridView: SequencerGridView,
    private val kind: Int,
) : (Int, Int, Boolean) -> Unit {
    override fun invoke(row: Int, col: Int, on: Boolean) {
        if (on) activity.selectedRows().getOrNull(row)?.let { SequencerLoop.playNote(it) }
    }
}

/** While a finger is on the grid's scroll, the view does not follow the playhead. */
class ScrollTouchListener(private val activity: SequencerActivity, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        activity.userScrolling =
            event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE
        return false
    }
}

/** The header and playhead placed once the rows are laid out. */
class ScrollInitRunnable(private val activity: SequencerActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.positionPlayHead(0)
    }
}

/** The header and the spacer above the names stay on top while the rows scroll. */
class FastScrollCallback(private val activity: SequencerActivity, private val flag: Boolean) : (Int) -> Unit {
    override fun invoke(scrollY: Int) {
        activity.positionPlayHead(scrollY)
    }
}

/**
 * Changes the grid's length by delta steps when it stays within minSteps and maxSteps; the shrink
 * arrow shows while the grid can shrink. Returns one measure's steps.
 */
private fun resize(activity: SequencerActivity, delta: Int, leftArrow: ImageView): Int {
    val measure = activity.beats * activity.stepsPerBeat
    if (activity.stepCount + delta in activity.minSteps..activity.maxSteps()) {
        activity.stepCount += delta
        activity.refreshStepCount()
    }
    leftArrow.visibility = if (activity.stepCount - measure >= activity.minSteps) View.VISIBLE else View.GONE
    return measure
}

/** Grows the grid by one measure. A free grid at its four measures shows the arrow that goes no further. */
class GrowGridClickListener(
    private val activity: SequencerActivity,
    private val view: View,
    private val isPremium: Boolean,
    private val leftArrow: ImageView,
    private val rightArrowNone: ImageView,
    private val shrinkView: TextView,
    private val other: View,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val measure = resize(activity, activity.beats * activity.stepsPerBeat, leftArrow)
        val canGrow = activity.stepCount + measure <= activity.maxSteps()
        rightArrowNone.visibility = if (!isPremium && !canGrow) View.VISIBLE else View.GONE
        val growView = (if (view is TextView) view else other) as TextView
        val growArrow = (if (view is ImageView) view else other) as ImageView
        SequencerActivity.updateNavButtons(activity, shrinkView, growView, growArrow)
    }
}

/** Shrinks the grid by one measure; it can then grow again. */
class ShrinkGridClickListener(
    private val activity: SequencerActivity,
    private val leftArrow: ImageView,
    private val rightArrowNone: ImageView,
    private val shrinkView: TextView,
    private val growView: TextView,
    private val growArrow: ImageView,
) : View.OnClickListener {
    override fun onClick(v: View) {
        resize(activity, -activity.beats * activity.stepsPerBeat, leftArrow)
        rightArrowNone.visibility = View.GONE
        SequencerActivity.updateNavButtons(activity, shrinkView, growView, growArrow)
    }
}

/**
 * Loads the samples the screen's notes play, when the main screen's audio engine runs and one of
 * them is not loaded yet.
 */
class SequencerTask(
    private val notes: Collection<SequencerNote>,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (AudioActivity.audioCore == null) return
        val samples = notes.mapNotNull {
            StringVariation.entries.getOrNull((it.midiNote ?: it.id) - SequencerLoop.FIRST_NOTE)?.variation()?.first
        }
        if (samples.any { it !in SoundManager.loadedSounds }) SoundManager.loadAll()
    }
}

/** The paywall of a type opened over the screen left (the lesson's, type 1). */
class LessonExitRunnable(
    private val activity: Activity,
    private val type: Int,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        ActivityRegistry.openPaywall(activity, type)
    }
}

/** The main screen opens the paywall of a type. */
class MainActivityTask(
    private val main: AudioActivity,
    private val type: Int,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ActivityRegistry.openPaywall(main, type)
    }
}

/** Orders by the key its selector gives. */
class KeyComparator<T>(private val selector: (T) -> Comparable<*>?, private val kind: Int) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}

/** The sort key of a lesson note (kind 4: its time) or of a sequencer note (kind 2: its MIDI note). */
class SortKeySelector<T>(private val kind: Int) : (T) -> Comparable<*>? {
    override fun invoke(item: T): Comparable<*>? =
        if (kind == 4) (item as LessonNoteEvent).time else (item as SequencerNote).midiNote
}

/**
 * The lesson patterns among the sequencer's files: kind 7 tells a lesson's file, kind 8 reads it
 * (null when it is no pattern).
 */
class LessonFileFunction<R>(private val kind: Int) : (File) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(file: File): R =
        (if (kind == 7) file.name.startsWith(SequencerStore.LESSON_PREFIX) else SequencerStore.readSequence(file)) as R
}
