package unnamed

import analytics.AppPrefs
import android.content.Context

/**
 * Turns knob positions (0..1) into effect values and back, and hands a pedal's values to the
 * effect store.
 */
class PedalMath private constructor() {

    fun toValue(fraction: Float, unit: ClosedFloatingPointRange<Float>): Float =
        unit.start + (unit.endInclusive - unit.start) * fraction

    fun toFraction(value: Float, unit: ClosedFloatingPointRange<Float>): Double =
        ((value - unit.start) / (unit.endInclusive - unit.start)).toDouble().coerceIn(0.0, 1.0)

    /**
     * The knob positions of the pedal's effect: the one that is on, else the saved one, else the
     * preset values.
     */
    fun createValues(context: Context, pedal: PedalInfo): PedalValues {
        val effect = store(context).getEffect(pedal.dspType)
        val defaults = PedalPresetsProvider.presets().defaultSettings(context, pedal).toList()
        val positions = pedal.parameters().mapIndexed { index, parameter ->
            effect?.values?.get(parameter)?.let { toFraction(it, parameter.parameterUnit) } ?: defaults[index]
        }
        return PedalValues(positions[0]!!, positions.getOrNull(1), positions.getOrNull(2))
    }

    /**
     * Turns the pedal's effect on with these knob positions and saves it. With BPM sync on, the
     * delay time follows the BPM and the beat division instead of its knob.
     */
    fun applyTo(context: Context, pedal: PedalInfo, values: PedalValues) {
        val parameters = pedal.parameters()
        val effectValues = parameters.mapIndexed { index, parameter ->
            parameter to toValue((values.toList()[index] ?: 0.0).toFloat(), parameter.parameterUnit)
        }.toMap().toMutableMap()
        val prefs = AppPrefs.getInstance(context)
        if (pedal.dspType == DspType.DSP_TYPE_DELAY && prefs.syncEnabled()) {
            // A whole note is four beats: 1/4 at 120 BPM gives 500 ms.
            val denominator = BEAT_DIVISIONS.getOrElse(prefs.beatDivision() - 1) { 4 }
            effectValues[pedal.thirdParameter()!!] = 240000f / (prefs.metronomeBpm * denominator)
        }
        val store = store(context)
        store.applyEffect(SoundEffect(pedal.dspType, parameters, effectValues), true)
        store.saveEffects()
    }

    private fun store(context: Context): SoundEffectStore =
        SoundEffectStore.instance ?: SoundEffectStore(context, 26).also { SoundEffectStore.instance = it }

    companion object {
        /** The note values of the beat divisions 1..8: 1/1, 1/2, 1/4, 1/8, 1/12, 1/16, 1/32, 1/64. */
        val BEAT_DIVISIONS = intArrayOf(1, 2, 4, 8, 12, 16, 32, 64)

        private val instance = PedalMath()

        @JvmStatic
        fun try_create(): PedalMath = instance
    }
}
