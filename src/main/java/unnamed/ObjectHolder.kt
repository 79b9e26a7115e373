package unnamed

/** A mutable reference shared by a touch listener's gestures. */
class ObjectHolder {
    @JvmField
    var value: Any? = null
}
