/*
 * Carries a config loading request that Gson serializes under short JSON keys. Only the ad unit id
 * and the version code may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConfigLoaderRequest(
    @SerializedName("app_id") val appId: String,
    @SerializedName("ad_unit_id") val adUnitId: String?,
    @SerializedName("is_init") val isCalledFromInit: Boolean,
    @SerializedName("pn") val packageName: String,
    @SerializedName("version") val versionCode: Int?,
    @SerializedName("js") val afmaVersion: String,
    @SerializedName("experiment_ids") val experimentIds: String
)
