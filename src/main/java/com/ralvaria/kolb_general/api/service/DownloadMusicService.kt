/*
 * Sends requests to the music download API through BaseService, using isTest to pick both the base
 * host and the stage name sent with each request. Every request carries a BaseInterceptor built
 * around tokenGenerator. Each method builds a call and enqueues it with a DefaultCallback, which
 * routes the outcome to the caller's lambdas.
 */
package com.ralvaria.kolb_general.api.service

import android.util.Log

import com.ralvaria.kolb_general.api.DownloadMusicAPI
import com.ralvaria.kolb_general.api.dto.MusicsDTO
import com.ralvaria.kolb_general.api.dto.SecureURLDTO
import com.ralvaria.kolb_general.api.util.BaseInterceptor
import com.ralvaria.kolb_general.api.util.BaseService
import com.ralvaria.kolb_general.api.util.DefaultCallback
import com.ralvaria.kolb_general.api.util.RequestError

import okhttp3.Interceptor
import okhttp3.ResponseBody

/**
 * tokenGenerator is passed on as a function, so BaseInterceptor can ask for a token each time it
 * runs instead of getting one fixed value here.
 */
class DownloadMusicService(private val isTest: Boolean, private val tokenGenerator: () -> String) :
    BaseService<DownloadMusicAPI>(DownloadMusicAPI::class.java) {

    override val timeout: Int = 30

    override val baseUrl: String
        get() = if (isTest) "https://staging-api.example/" else "https://api.example/"

    /**
     * Each read builds a new list and a new BaseInterceptor, including the read made by the log
     * line in getMusics.
     */
    override val interceptors: List<Interceptor>
        get() = listOf(
            BaseInterceptor(
                token = tokenGenerator
            )
        )

    @Synchronized
    fun getMusics(
        onSuccess: (MusicsDTO) -> Unit,
        onError: (RequestError, ResponseBody?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        try {
            // When service is null, caller is null and enqueue is skipped, so none of the three
            // callbacks ever fires.
            val caller = service?.listMusics(stage = if (isTest) "staging" else "production")
            Log.d("requestMusic", "baseURL: $baseUrl")
            Log.d("requestMusic", "interceptors: {$interceptors.}")
            Log.d("requestMusic", "fez o request")
            Log.d("requestMusic", "caller: $caller")
            caller?.enqueue(
                DefaultCallback(
                    success = onSuccess,
                    error = onError,
                    failure = onFailure
                )
            )
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // Exceptions raised while building the call reach the same onFailure that
            // DefaultCallback is given, so callers handle both in one place.
            onFailure(e)
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
            onFailure(e)
        }

    }

    /**
     * There is no onFailure here: DefaultCallback gets no failure handler, and exceptions caught
     * below are only logged.
     */
    fun getSecureUrl(
        url: String,
        onSuccess: (SecureURLDTO) -> Unit,
        onError: (RequestError, ResponseBody?) -> Unit
    ) {
        try {
            // cdn is true only for production. The stage name follows isTest in the same way.
            val caller = service?.getSecureUrl(stage = if (isTest) "staging" else "production",url = url,cdn =  !isTest)
            Log.d("requestMusic", "getSecureUrl: ")
            Log.d("requestMusic", "Secure caller: $caller")
            caller?.enqueue(
                DefaultCallback(
                    success = onSuccess,
                    error = onError
                )
            )
        } catch (e: IllegalStateException) {
            Log.d("requestMusic", "erro secureurl ")
            e.printStackTrace()
        } catch (e: ExceptionInInitializerError) {
            Log.d("requestMusic", "erro secureurl ")
            e.printStackTrace()
        }

    }
}
