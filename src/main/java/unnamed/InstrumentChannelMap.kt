package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The MIDI channel chosen for each instrument (index in InstrumentCatalog.items), kept as JSON
 * under "instrument_map" in the app's preferences.
 */
object InstrumentChannelMap {
    val instrumentMap: HashMap<Int, Int> = HashMap()
    val serializer = Gson()
    var preferences: SharedPreferences? = null

    fun init(context: Context) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        preferences = prefs
        val json = prefs.getString("instrument_map", null) ?: return
        instrumentMap.putAll(serializer.fromJson<HashMap<Int, Int>>(json, object : TypeToken<HashMap<Int, Int>>() {}.type))
    }

    @Synchronized
    fun assign(instrument: Int, channel: Int) {
        instrumentMap[instrument] = channel
        preferences?.edit()?.putString("instrument_map", serializer.toJson(instrumentMap))?.apply()
    }
}
