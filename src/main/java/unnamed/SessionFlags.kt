package unnamed

/** Per-session requests between screens. */
object SessionFlags {
    /** Asks the screen that opened a shared resource to open it again. */
    @JvmField
    var reopenRequested = false
}
