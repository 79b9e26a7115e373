package unnamed

/**
 * The instruments a MIDI channel can be chosen for: the app's guitars, by type (0 to 4).
 */
object InstrumentCatalog {
    val items = arrayOf("Acoustic", "Clean", "Distortion", "Nylon", "Crunch")
}
