package unnamed

import android.os.SystemClock
import android.view.View
import analytics.AppPrefs
import app.sound.SoundManager
import br.com.dalvelio.realguitar.audio.StringVariation
import com.ralvaria.kolb_general.sequencer.SequencerActivity
import kotlin.math.ln
import kotlin.math.pow

/**
 * The sequencer's clock, run on its loop thread while playing: each new step moves the playhead
 * and plays the enabled rows set on at that step, with the guitar's samples the main screen loaded.
 */
class SequencerLoop(
    private val activity: SequencerActivity,
    private val stepMs: Double,
    private val settings: PlaybackSettings,
) : Runnable {

    override fun run() {
        if (activity.playState != SequencerActivity.PlayState.PLAYING) return
        val steps = activity.stepCount - 2
        if (steps > 0) {
            val elapsed = SystemClock.uptimeMillis() - activity.startTime + activity.pausedOffset
            val step = ((elapsed / stepMs).toLong() % steps).toInt()
            if (step != activity.lastStep) {
                activity.lastStep = step
                activity.mainHandler.post { showStep(step) }
            }
        }
        activity.loopHandler?.postDelayed(this, 5)
    }

    private fun showStep(step: Int) {
        if (activity.playState != SequencerActivity.PlayState.PLAYING) return
        val x = (activity.headerCanvas.leftPadding + step * activity.headerCanvas.cellWidth).toFloat()
        activity.playHead.translationX = x
        activity.playHead.visibility = View.VISIBLE
        activity.findViewById<View>(com.ralvaria.kolb_general.R.id.playHeadIcon).translationX = x
        activity.scrollToPlayhead(stepMs.toLong(), step, false)
        activity.rows.forEach { row ->
            if (row.enabled && row.steps.getOrNull(step) == true) playNote(row)
        }
    }

    companion object {
        /** The MIDI key of the first entry of StringVariation. */
        const val FIRST_NOTE = 38

        /** A row's note at its volume (0..100, on the instrument volume's curve) and pitch. */
        @JvmStatic
        fun playNote(row: SequencerRow) {
            val key = (row.note.midiNote ?: row.note.id) + row.mixer.pitch
            val (sample, shift) = StringVariation.entries.getOrNull(key - FIRST_NOTE)?.variation() ?: return
            val sound = SoundManager.loadedSounds[sample] ?: return
            val volume = (1.0 - ln((101 - row.mixer.volume).toDouble()) / ln(100.0)).toFloat().coerceIn(0f, 1f) *
                AppPrefs.getInstance(SoundManager.context).getInstrumentVolume() / 100f
            val pan = row.mixer.pan / 100f
            sound.play(1.059463094359.pow(shift).toFloat(), volume * (1 - pan.coerceAtLeast(0f)), volume * (1 + pan.coerceAtMost(0f)))
        }
    }
}
