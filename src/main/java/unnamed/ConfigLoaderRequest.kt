package unnamed

/**
 * Only adUnitId and versionCode are nullable; the short keys pn and js fill packageName and
 * afmaVersion.
 */
data class ConfigLoaderRequest(
    @JsonName("app_id") val appId: String,
    @JsonName("ad_unit_id") val adUnitId: String?,
    @JsonName("is_init") val isCalledFromInit: Boolean,
    @JsonName("pn") val packageName: String,
    @JsonName("version") val versionCode: Int?,
    @JsonName("js") val afmaVersion: String,
    @JsonName("experiment_ids") val experimentIds: String
)
