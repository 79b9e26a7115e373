package security

import android.content.Context

/**
 * The app's identity that the native security check compares.
 */
object Crypto {
    fun read(context: Context): String = context.packageName
}
