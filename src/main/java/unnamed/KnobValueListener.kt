package unnamed

import analytics.AppPrefs
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * Knob listeners of the pedal editor. Kinds 0..2: knob 1..3 turned; its position is kept and its
 * value shown (with delay sync on, knob 3 sets the BPM). Kinds 3..5: knob 1..3 let go; the pedal's
 * effect is applied with the knob positions and saved.
 */
class KnobValueListener(val activity: PedalEditorActivity, val kind: Int) : (Double) -> Unit {
    override fun invoke(value: Double) {
        val pedal = activity.pedal ?: return
        if (kind >= 3) {
            PedalMath.try_create().applyTo(activity, pedal, activity.parameters)
            return
        }
        val parameter = when (kind) {
            0 -> pedal.firstParameter().also { activity.parameters.mainValue = value }
            1 -> pedal.secondParameter().also { activity.parameters.secondValue = value }
            else -> pedal.thirdParameter()?.also { activity.parameters.thirdValue = value } ?: return
        }
        val settings = AppPrefs.getInstance(activity)
        if (kind == 2 && pedal.dspType == DspType.DSP_TYPE_DELAY && settings.syncEnabled()) {
            settings.setMetronomeBpm((40 + 360 * value).toInt())
        }
        val knob = when (kind) {
            0 -> activity.knob1
            1 -> activity.knob2
            else -> activity.knob3
        }
        knob.setKnobValueText(activity.formatKnobValue(parameter, pedal.dspType, value.toFloat()))
    }
}
