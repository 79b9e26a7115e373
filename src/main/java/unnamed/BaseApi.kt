package unnamed

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Retrofit client of the kit server for the interface apiClass. The system property
 * "kits.server" points it at a server on this machine; without it, the production host.
 */
abstract class BaseApi<T>(private val apiClass: Class<T>, host: Any?) {

    abstract fun serviceId(): Int

    fun api(): T = Retrofit.Builder()
        .baseUrl(System.getProperty("kits.server") ?: "https://production.backend.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(apiClass)
}
