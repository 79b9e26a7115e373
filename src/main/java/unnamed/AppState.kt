package unnamed

/** App-wide state. */
object AppState {
    /** Set when the app sends the user to another app, such as the store's subscription page. */
    @JvmField
    var isOpen = false
}
