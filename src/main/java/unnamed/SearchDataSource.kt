/*
 * Sends a single download request with a 30 timeout and no interceptors, and wraps the body or the
 * error into a DataResponse just as the kit source does.
 */
package unnamed

import java.util.Objects

class SearchDataSource : BaseDataSource(FileDownloadApi::class.java, null) {
    override val interceptors: List<Interceptor>?
        get() = null
    override val timeout: Int
        get() = 30
    override var baseUrl: String = ""

    suspend fun search(query: String): DataResponse<ResponseBody> {
        try {
            // The query string is passed to downloadFile as is, with no signing.
            val response = (service() as FileDownloadApi).downloadFile(query)
            return if (response.status.isSuccess()) SuccessSafe(Objects.requireNonNull(response.body)) else {
                DataError(response.error?.string() ?: "")
            }
        } catch (e: Exception) {
            return DataError(e.toString())
        }
    }
}
