package unnamed

/**
 * One beat division of the delay: its label ("1/4") and its stored value (1-based).
 */
class BeatDivisionItem(val label: String, val value: Int) {
    override fun toString(): String = label
}
