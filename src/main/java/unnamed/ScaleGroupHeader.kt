package unnamed

/**
 * The title of a group in the scale list; it can't be picked.
 */
class ScaleGroupHeader(name: String, labelRes: Int) : ScaleRow(name, labelRes)
