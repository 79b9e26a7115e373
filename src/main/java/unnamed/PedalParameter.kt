package unnamed

/**
 * One knob of a pedal: the id the engine and the saved entry use, its label, the range of its
 * value (parameterUnit), how the value is shown (scale: "Percent", "Linear", "Milliseconds",
 * "Decibels", "BPM" or "Hertz") and the value a fresh pedal starts with.
 */
class PedalParameter(
    val id: Int,
    val label: String,
    val parameterUnit: ClosedFloatingPointRange<Float>,
    val scale: String,
    val defaultValue: Float
)
