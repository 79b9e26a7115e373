package unnamed

/** A premium feature's panel look: title, button text, colour, optional subtitle and icon. */
class FeatureStyle(val titleRes: Int, val descriptionRes: Int, val colorValue: Int, val subtitleRes: Int?, val iconRes: Int)

object StyleUtils {
    /** Kit, sequencer and metronome have bright colours: their button text is black. */
    fun isLightStyle(type: Int): Boolean = type == 4 || type == 5 || type == 6
}
