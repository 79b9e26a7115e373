/*
 * Turns each pedal parameter's default value into a knob position via PedalMath, and passes stored
 * positions back to PedalMath to apply; one shared instance is reached through presets().
 */
package unnamed

import android.content.Context

/**
 * The preset values a pedal starts with.
 */
class PedalPresetsProvider private constructor() {

    fun defaultSettings(context: Context, pedal: PedalInfo): PedalValues {
        val math = PedalMath.try_create()
        val positions = pedal.parameters().map { math.toFraction(it.defaultValue, it.parameterUnit) }
        // A pedal must have at least one parameter, because positions[0] throws on an empty list.
        return PedalValues(positions[0], positions.getOrNull(1), positions.getOrNull(2))
    }

    fun applySettings(context: Context, pedal: PedalInfo, values: PedalValues) {
        PedalMath.try_create().applyTo(context, pedal, values)
    }

    companion object {
        private val presets = PedalPresetsProvider()

        @JvmStatic
        fun presets(): PedalPresetsProvider = presets
    }
}
