package unnamed

/** Colours of the paywall's feature types (PaywallActivity.TYPE_*). */
object ColorHelper {
    /**
     * True for the types whose accent is light (kit 4 cyan, sequencer 5 green, metronome 6 gold):
     * the badges and buttons in that accent take black text.
     */
    @JvmStatic
    fun isDarkBackground(paywallType: Int): Boolean = paywallType == 4 || paywallType == 5 || paywallType == 6
}
