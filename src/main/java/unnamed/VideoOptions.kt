/*
 * Holds three video flags mapped by Gson. By default the video starts muted and both requests are
 * off.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VideoOptions(
    @JvmField @field:SerializedName("startMuted") var startMuted: Boolean,
    @JvmField @field:SerializedName("clickToExpandRequested") var clickToExpandRequested: Boolean,
    @JvmField @field:SerializedName("customControlsRequested") var customControlsRequested: Boolean
) {
    constructor() : this(true, false, false)

    /**
     * Compares all three flags, so two instances with the same values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoOptions) return false
        return startMuted == other.startMuted && clickToExpandRequested == other.clickToExpandRequested && customControlsRequested == other.customControlsRequested
    }

    override fun hashCode(): Int {
        // Each flag adds 1 or 0, folded with 31: all true gives 31*(31*1+1)+1 = 993.
        var result = if (startMuted) 1 else 0
        result = 31 * result + (if (clickToExpandRequested) 1 else 0)
        return 31 * result + (if (customControlsRequested) 1 else 0)
    }

    override fun toString(): String {
        // The printed name is VideoOptionsSignal, not the class name.
        return "VideoOptionsSignal(startMuted=" + startMuted + ", clickToExpandRequested=" + clickToExpandRequested + ", customControlsRequested=" + customControlsRequested + ")"
    }
}
