package unnamed

/** The direction a level bar grows in. */
enum class Orientation { HORIZONTAL, VERTICAL }
