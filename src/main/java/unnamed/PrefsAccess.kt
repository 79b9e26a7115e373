/*
 * Typed SharedPreferences reads: each getter takes its fallback first and passes it to the
 * platform getter, which returns that fallback when the key is absent.
 */
package unnamed

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * Typed reads of one SharedPreferences key, each with its default.
 */
object PrefsAccess {
    fun getBoolean(default: Boolean, prefs: SharedPreferences, key: String): Boolean = prefs.getBoolean(key, default)

    fun getInt(default: Int, prefs: SharedPreferences, key: String): Int = prefs.getInt(key, default)

    fun getFloat(default: Float, prefs: SharedPreferences, key: String): Float = prefs.getFloat(key, default)

    fun getLong(default: Long, prefs: SharedPreferences, key: String): Long = prefs.getLong(key, default)

    /**
     * Appends the type's qualified name; an anonymous class has none and adds "null".
     */
    fun typeMessage(type: KClass<*>, message: String): String = message + type.qualifiedName
}
