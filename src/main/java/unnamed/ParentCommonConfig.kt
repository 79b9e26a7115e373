/*
 * Holds JsonName-mapped settings: no-fill URLs, a refresh interval in seconds, a query id and
 * response extras.
 */
package unnamed

data class ParentCommonConfig(
    @JsonName("nofill_urls") val noFillUrls: List<String>,
    @JsonName("refresh_interval") val refreshIntervalInSeconds: Long,
    @JsonName("gws_query_id") val gwsQueryId: String,
    @JsonName("response_info_extras") val responseInfoExtras: RequestExtras
)
