/*
 * Routes a click by the type of the host activity. In the kit customizer it hides the colour panel
 * and shows the grid panel, whatever the kind. In the sequencer it dispatches on kind and changes
 * the activity's rows, tempo and play state in place, then calls refreshGrid or updatePlayButton
 * so the screen follows. A click from any other activity does nothing.
 */
package unnamed

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.ralvaria.kolb_general.sequencer.SequencerActivity

/**
 * The buttons of the kit customizer's colour panel (kind 0: the chosen colour stays, the picker
 * closes back to the images) and of the step sequencer: 0 note search, 1 its close button, 2 the
 * tempo, 3 play or pause, 4 stop, 5 clear, 6 the rows shown, 7 follow the playhead.
 */
class ButtonClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (activity) {
            is KitCustomizerActivity -> {
                KitCustomizerActivity.colorPanel?.visibility = View.GONE
                KitCustomizerActivity.gridPanel?.visibility = View.VISIBLE
                activity.switchPanelVisibility(false)
            }
            is SequencerActivity -> onSequencerClick(activity, v)
        }
    }

    private fun onSequencerClick(activity: SequencerActivity, v: View) {
        when (kind) {
            0 -> {
                // The notes not in the grid yet; one chosen gets a row.
                val missing = SampleNotes.notes.filterNot { activity.containsNote(it) }
                // The close button is shown while the note list is open, and the dismiss listener
                // hides it again whether or not a note was picked.
                val closeSearchButton = activity.findViewById<View>(R.id.closeSearchButton)
                closeSearchButton.visibility = View.VISIBLE
                AlertDialog.Builder(activity)
                    .setItems(missing.map { it.name }.toTypedArray()) { _, which ->
                        val steps = ArrayList<Boolean>(activity.stepCount).apply { repeat(activity.stepCount) { add(false) } }
                        // The new row gets stepCount steps, all off, so it is as long as the other
                        // rows of the grid.
                        activity.rows.add(SequencerRow(missing[which], true, true, MixerSettings(), steps))
                        activity.refreshGrid(false)
                    }
                    .setOnDismissListener { closeSearchButton.visibility = View.GONE }
                    .show()
            }
            1 -> v.visibility = View.GONE
            2 -> {
                // The tempo, 40 to 400 bpm.
                val picker = NumberPicker(activity).apply {
                    minValue = 40
                    maxValue = 400
                    // coerceIn keeps the starting value inside the picker's range. For example, a
                    // defaultBpm of 30 opens the picker at 40.
                    value = activity.defaultBpm.coerceIn(40, 400)
                }
                AlertDialog.Builder(activity).setView(picker)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        activity.defaultBpm = picker.value
                        // Setting a tempo by hand also drops tempoOverride, and the menu text then
                        // shows the new defaultBpm.
                        activity.tempoOverride = null
                        activity.findViewById<TextView>(R.id.bpmMenuText).text = activity.defaultBpm.toString()
                    }
                    .show()
            }
            3 -> {
                if (activity.playState == SequencerActivity.PlayState.PLAYING) {
                    // The time played so far is kept for the resume.
                    activity.pausedOffset += SystemClock.uptimeMillis() - activity.startTime
                    activity.playState = SequencerActivity.PlayState.PAUSED
                    // Both the loop handler's messages and the pending tick are removed, so no
                    // scheduled step runs while paused.
                    activity.loopHandler?.removeCallbacksAndMessages(null)
                    activity.tickTask?.let { activity.mainHandler.removeCallbacks(it) }
                } else {
                    activity.startPlayback()
                }
                activity.updatePlayButton()
            }
            4 -> activity.stopPlayback()
            5 -> {
                // Every step of every row is switched off. The rows themselves, with their notes,
                // mixer settings and visibility, stay.
                activity.rows.forEach { row -> row.steps.indices.forEach { row.steps[it] = false } }
                activity.refreshGrid(false)
            }
            6 -> {
                val rows = activity.rows
                // shown is a working copy. Ticking boxes changes only the copy, and the rows take
                // it only on OK, so cancelling leaves them as they were.
                val shown = BooleanArray(rows.size) { rows[it].visible }
                AlertDialog.Builder(activity)
                    .setMultiChoiceItems(rows.map { it.note.name }.toTypedArray(), shown) { _, which, checked -> shown[which] = checked }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        rows.forEachIndexed { i, row -> row.visible = shown[i] }
                        activity.refreshGrid(false)
                    }
                    .show()
            }
            7 -> {
                activity.followPlayhead = !activity.followPlayhead
                // The button's selected state mirrors the flag after it is toggled.
                v.isSelected = activity.followPlayhead
            }
        }
    }
}
