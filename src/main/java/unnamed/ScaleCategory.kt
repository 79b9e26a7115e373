package unnamed

/**
 * The keys a scale can be played in, listed in the scale picker's group list; the chosen one is
 * saved as the scale key.
 */
class ScaleCategory(val name: String, val presets: List<String>) {
    companion object {
        val categories = listOf(
            ScaleCategory("Keys", listOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"))
        )
    }
}
