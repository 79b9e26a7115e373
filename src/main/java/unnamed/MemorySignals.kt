/*
 * Holds four optional memory and WebView readings that Gson can map to snake_case keys, and gives
 * them value equality over all four fields. equals, hashCode and toString each read the same four
 * fields, so a new field must be added to all three to keep equal objects hashing alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Runtime memory readings and the WebView count.
 */
class MemorySignals {
    /**
     * The SerializedName values are the serialized keys. Every field is nullable, so an unset reading stays
     * null.
     */
    @JvmField
    @field:SerializedName("runtime_free")
    var runtimeFreeMemory: Long? = null

    @JvmField
    @field:SerializedName("runtime_max")
    var runtimeMaxMemory: Long? = null

    @JvmField
    @field:SerializedName("runtime_total")
    var runtimeTotalMemory: Long? = null

    @JvmField
    @field:SerializedName("web_view_count")
    var webViewCount: Int? = null

    /**
     * Two instances are equal when each pair of readings matches. Null matches null, but null
     * never matches a set value such as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemorySignals) return false
        
        if (runtimeFreeMemory != other.runtimeFreeMemory) return false
        if (runtimeMaxMemory != other.runtimeMaxMemory) return false
        if (runtimeTotalMemory != other.runtimeTotalMemory) return false
        if (webViewCount != other.webViewCount) return false
        
        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold that counts null as 0. All four null gives 0; free set to 1
        // with the rest null gives 1 * 31 * 31 * 31 = 29791.
        var result = runtimeFreeMemory?.hashCode() ?: 0
        result = 31 * result + (runtimeMaxMemory?.hashCode() ?: 0)
        result = 31 * result + (runtimeTotalMemory?.hashCode() ?: 0)
        result = 31 * result + (webViewCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MemorySignals(" +
                "runtimeFreeMemory=" + runtimeFreeMemory +
                ", runtimeMaxMemory=" + runtimeMaxMemory +
                ", runtimeTotalMemory=" + runtimeTotalMemory +
                ", webviewCount=" + webViewCount +
                ")"
    }
}
