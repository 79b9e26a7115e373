/*
 * Reads and writes the touch-velocity settings in AppPrefs' preferences. Each setter writes with
 * apply(), which saves in the background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import analytics.AppPrefs

/**
 * Touch-velocity settings, in the app's settings file under the ".touchaccelerometer*" keys: on or
 * off, the mode (0 easy, 1 normal) and each mode's gain and minimum velocity.
 */
class VelocitySettingsStore(context: Context) {
    val preferences: SharedPreferences = AppPrefs.getInstance(context).preferences

    fun isActive(): Boolean = preferences.getBoolean(".touchaccelerometer", false)

    fun setActive(active: Boolean) = preferences.edit().putBoolean(".touchaccelerometer", active).apply()

    fun getMode(): Int = preferences.getInt(".touchaccelerometermode", 0)

    fun setMode(mode: Int) = preferences.edit().putInt(".touchaccelerometermode", mode).apply()

    /**
     * The defaults are 2.95 for mode 1 and 1.375 for any other mode.
     */
    fun getGain(mode: Int): Double =
        preferences.getFloat(key(mode, "gain"), if (mode == 1) 2.95f else 1.375f).toDouble()

    fun setGain(mode: Int, gain: Double) = preferences.edit().putFloat(key(mode, "gain"), gain.toFloat()).apply()

    fun getMinVelocity(mode: Int): Double =
        preferences.getFloat(key(mode, "minvelocity"), if (mode == 1) 0.07f else 0.096f).toDouble()

    fun setMinVelocity(mode: Int, velocity: Double) =
        preferences.edit().putFloat(key(mode, "minvelocity"), velocity.toFloat()).apply()

    /**
     * Mode 1 gives ".touchaccelerometernormalgain"; 0 or any other mode gives
     * ".touchaccelerometereasygain".
     */
    private fun key(mode: Int, name: String) = ".touchaccelerometer" + (if (mode == 1) "normal" else "easy") + name

    companion object {
        private var instance: VelocitySettingsStore? = null

        /**
         * The first caller's application context is kept, so the shared instance never holds an
         * activity.
         */
        @JvmStatic
        fun getInstance(context: Context): VelocitySettingsStore =
            instance ?: VelocitySettingsStore(context.applicationContext).also { instance = it }
    }
}
