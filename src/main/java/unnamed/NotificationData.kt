package unnamed

/** What a push message shows: title, text, and the kit it points at (if any). */
data class NotificationData(val title: String, val message: String, val kitId: String?)
