/*
 * Holds one immutable snapshot of inspector values, each paired with a name string through its rz3
 * annotation. Eighteen values come from the caller, while four extra properties are filled in at
 * construction, one of them from the running device.
 */
package unnamed

import android.os.Build

/**
 * copy goes through this constructor, so it rebuilds the derived fields from the new sdkVersion.
 */
data class InspectorData(
    @rz3("appInfo") val appInfo: n92,
    @rz3("sdkVersion") val sdkVersion: String,
    @rz3("gesture") val gesture: String,
    @rz3("isGamRegisteredTestDevice") val isGamRegisteredTestDevice: Boolean,
    @rz3("isSimulator") val isSimulator: Boolean,
    @rz3("adapters") val adapterData: g82,
    @rz3("networkExtras") val networkExtras: String,
    @rz3("serverData") val serverData: n92,
    @rz3("cld") val cldData: n92,
    @rz3("uiStorage") val uiStorage: n92,
    @rz3("userDisk") val userStorage: n92,
    @rz3("openAction") val openAction: String,
    @rz3("adSlots") val adSlotData: n92,
    @rz3("applicationVolume") val applicationVolume: Float,
    @rz3("applicationMuted") val applicationMuted: Boolean,
    @rz3("maxAdContentRating") val maxAdContentRating: String?,
    @rz3("publisherFirstPartyIdEnabled") val publisherFirstPartyIdEnabled: Int,
    @rz3("privacy") val privacy: n92
) {
    // Derived fields; they are serialized but stay out of equals, hashCode and toString.
    @rz3("internalSdkVersion")
    val internalSdkVersion: String = sdkVersion

    /**
     * Like internalSdkVersion, this always equals sdkVersion.
     */
    @rz3("decagonVersion")
    val decagonVersion: String = sdkVersion

    /**
     * Fixed for every instance.
     */
    @rz3("platform")
    val platform: String = "ANDROID"

    /**
     * Read from the device at construction, not passed in.
     */
    @rz3("osVersion")
    val osVersion: String = Build.VERSION.RELEASE
}
