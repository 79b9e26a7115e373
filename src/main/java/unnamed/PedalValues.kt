package unnamed

/**
 * The knob positions of one pedal, each from 0 to 1; the second and third are null when the
 * pedal has no such knob.
 */
class PedalValues(
    var mainValue: Double = 0.0,
    var secondValue: Double? = null,
    var thirdValue: Double? = null
) {
    fun toList(): List<Double?> = listOf(mainValue, secondValue, thirdValue)
}
