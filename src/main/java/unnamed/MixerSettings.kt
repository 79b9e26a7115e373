/*
 * Holds pan, pitch and volume for Gson. Both init and reset set volume to 90, pan to 0 and pitch
 * to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class MixerSettings {
    @SerializedName("pan")
    var pan: Int

    @SerializedName("pitch")
    var pitch: Int

    @SerializedName("volume")
    var volume: Int

    fun reset() {
        volume = 90
        pan = 0
        pitch = 0
    }

    init {
        volume = 90
        pan = 0
        pitch = 0
    }
}
