package unnamed

import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * A knob of the pedal editor is pressed (kind 29: knob 1, kind 28: knob 3): the time of the
 * press is kept.
 */
class KnobActionListener(val activity: PedalEditorActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.startTime = System.currentTimeMillis()
    }
}
