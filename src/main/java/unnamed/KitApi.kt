package unnamed

import com.ralvaria.kolb_general.api.dto.KitIdentifierDTO
import com.ralvaria.kolb_general.api.dto.KitsDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The kit server's endpoints. Every request carries the token the native library signed for its
 * parameters.
 */
interface KitApi {
    /** The kits of one app. */
    @GET("kits")
    suspend fun listKits(@Header("token") token: String, @Query("app_id") appId: String): Response<KitsDTO>

    /** One kit's zip, for the signed identifier in the body. */
    @Streaming
    @POST("kit")
    suspend fun getKitDetails(@Header("token") token: String, @Body kit: KitIdentifierDTO): Response<ResponseBody>

    /** One kit's zip in a language. */
    @Streaming
    @GET("kit")
    suspend fun getKitLocalized(
        @Header("token") token: String,
        @Query("app_id") appId: String,
        @Query("kit_id") kitId: Int,
        @Query("locale") locale: String,
        @Query("cdn") cdn: Boolean,
        @Query("platform") platform: String
    ): Response<ResponseBody>
}
