package unnamed

/**
 * A row of the scale list: a scale (ScaleItem) or the header of a group of scales
 * (ScaleGroupHeader), each with its name and the string resource of its label.
 */
open class ScaleRow(val name: String, val labelRes: Int)
