package unnamed

/**
 * A scale the user can pick; its name (a TuningPreset name, or "OFF") is what is saved.
 */
class ScaleItem(name: String, labelRes: Int) : ScaleRow(name, labelRes)
