package unnamed

import java.util.function.Predicate

/**
 * A Kotlin test used where Java wants a Predicate (kind 7).
 */
class PresetPredicate(val matcher: (String) -> Boolean, val kind: Int) : Predicate<String> {
    override fun test(entry: String): Boolean = matcher.invoke(entry)
}
