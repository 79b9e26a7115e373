package unnamed

import android.util.Log

object Logger {
    fun report(message: String) {
        Log.e("Settings", message)
    }
}
