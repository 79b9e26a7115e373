package unnamed

import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * Knob 2 of the pedal editor is pressed: the time of the press is kept.
 */
class KnobDownListener(val activity: PedalEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.startTime = System.currentTimeMillis()
    }
}
