/*
 * Fetches kit data and content over HTTP and turns each response into a success or error result.
 * The kit calls first sign a query map with SecurityHandler. They then send the first element of
 * the signed pair as a token along with the request fields. Every fetch checks the response status
 * and wraps a non-null body in SuccessSafe. A failed status becomes a DataError with the error
 * body's text, and a thrown exception becomes a DataError with its text, so no exception leaves
 * these methods.
 */
package unnamed

import com.ralvaria.kolb_general.api.dto.kit.KitIdentifierDTO
import com.ralvaria.security.SecurityHandler
import java.util.Collections
import java.util.Objects

class KitDataSource : BaseDataSource {

    /**
     * Binds the service to the KitApi interface with a null host; the params value is not passed
     * on.
     */
    constructor(params: DispatcherParams) : super(KitApi::class.java, null)

    constructor(apiClass: Class<*>, host: androidx.fragment.app.l?) : super(apiClass, host)

    override val baseUrl: String
        get() = "https://production.backend.example/"

    override val interceptors: List<Interceptor>
        get() = listOf(ApiInterceptor(1))

    override val timeout: Int
        get() = 7

    /**
     * Signs the app id and kit id, then posts a KitIdentifierDTO with the same ids and the
     * platform "android"; for kitId 42 the signed map holds kit_id "42".
     */
    suspend fun fetchKit(kitId: Int): DataResponse<ResponseBody> {
        try {
            val query = mapOf(
                Pair("app_id", "real_guitar"),
                Pair("kit_id", kitId.toString()),
            )
            // The first element of the signed result is sent as the request token
            val signed = SecurityHandler.sign(query) as Pair<*, *>

            // Any failure here, such as a KitApi cast failing or the call throwing, is caught
            // below and returned as a DataError.
            val response = (service() as KitApi).getKit(
                signed.first as String,
                KitIdentifierDTO(
                    "real_guitar",
                    kitId,
                    "android"
                )
            )
            // A null body makes requireNonNull throw, which the catch turns into a DataError; a
            // missing error body gives an empty message.
            return if (response.status.isSuccess()) SuccessSafe(Objects.requireNonNull(response.body)) else {
                DataError(response.error?.string() ?: "")
            }
        } catch (e: Exception) {
            return DataError(e.toString())
        }
    }

    /**
     * Unlike the kit calls, this request is sent without a signed token.
     */
    suspend fun fetchContent(): DataResponse<ResponseBody> {
        try {
            val response = (service() as ContentApi).getContent()
            return if (response.status.isSuccess()) SuccessSafe(Objects.requireNonNull(response.body)) else {
                DataError(response.error?.string() ?: "")
            }
        } catch (e: Exception) {
            return DataError(e.toString())
        }
    }

    suspend fun fetchKitList(): DataResponse<ResponseBody> {
        try {
            // Only the app id is signed here, as an immutable one-entry map.
            val query = Collections.singletonMap("app_id", "real_guitar")

            val signed = SecurityHandler.sign(query) as Pair<*, *>

            val response = (service() as KitApi).getKitList(
                signed.first as String,
                "real_guitar")
            return if (response.status.isSuccess()) SuccessSafe(Objects.requireNonNull(response.body)) else {
                DataError(response.error?.string() ?: "")
            }
        } catch (e: Exception) {
            // This is the only fetch that also prints the stack trace before returning the error.
            e.printStackTrace()
            return DataError(e.toString())
        }
    }

    /**
     * Signs the same app id and kit id map as fetchKit; kitName, the true flag and the platform go
     * in unsigned.
     */
    suspend fun fetchKitByName(kitId: Int, kitName: String): DataResponse<ResponseBody> {
        try {
            val query = mapOf(
                Pair("app_id", "real_guitar"),
                Pair("kit_id", kitId.toString()),
            )
            val signed = SecurityHandler.sign(query) as Pair<*, *>

            val response = (service() as KitApi).getKitByName(
                signed.first as String,
                "real_guitar",
                kitId,
                kitName,
                true,
                "android"
            )
            return if (response.status.isSuccess()) SuccessSafe(Objects.requireNonNull(response.body)) else {
                DataError(response.error?.string() ?: "")
            }
        } catch (e: Exception) {
            return DataError(e.toString())
        }
    }
}
