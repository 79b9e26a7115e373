package unnamed

/**
 * Matches the saved entries of one effect kind (kind 29): "<dspCode>:...".
 */
class SoundEffectEntry(val dspType: DspType, val kind: Int) : (String) -> Boolean {
    override fun invoke(entry: String): Boolean = entry.startsWith("${dspType.code}:")
}
