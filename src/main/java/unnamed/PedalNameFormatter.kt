package unnamed

/**
 * A pedal's enum name as a title: "THREE_EQ" gives "Three eq".
 */
object PedalNameFormatter {
    fun format(name: String): String =
        name.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
}
