/*
 * Holds the active network's state code and metered flag as optional values that Gson maps to
 * snake_case keys, with value equality over both fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * State of the active network connection.
 */
class NetworkSignals {
    /**
     * SerializedName holds each field's serialized key, and both readings stay null until set.
     */
    @JvmField
    @field:SerializedName("active_network_state")
    var activeNetworkState: Int? = null

    @JvmField
    @field:SerializedName("active_network_metered")
    var activeNetworkMetered: Boolean? = null

    /**
     * Two instances are equal only when both fields match, and two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkSignals) return false
        
        if (activeNetworkState != other.activeNetworkState) return false
        if (activeNetworkMetered != other.activeNetworkMetered) return false
        
        return true
    }

    override fun hashCode(): Int {
        // Null counts as 0. State 1 with metered true gives 31 * 1 + 1231 = 1262, because Boolean
        // true hashes to 1231.
        var result = activeNetworkState?.hashCode() ?: 0
        result = 31 * result + (activeNetworkMetered?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetworkSignals(" +
                "activeNetworkState=" + activeNetworkState +
                ", isActiveNetworkMetered=" + activeNetworkMetered +
                ")"
    }
}
