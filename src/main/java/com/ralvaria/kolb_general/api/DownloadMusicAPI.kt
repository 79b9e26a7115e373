/*
 * Retrofit endpoints for the music service, each under a stage path segment: fetch a secure URL
 * for a track, list the tracks, and post a MusicDTO to the same secure music path.
 */
package com.ralvaria.kolb_general.api

import com.ralvaria.kolb_general.api.dto.MusicDTO
import com.ralvaria.kolb_general.api.dto.MusicsDTO
import com.ralvaria.kolb_general.api.dto.SecureURLDTO

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DownloadMusicAPI {

    @GET("{stage}/secure/music")
    fun getSecureUrl(@Path("stage") stage: String, @Query("url") url: String, @Query("cdn") cdn: Boolean): Call<SecureURLDTO>

    @GET("{stage}/musics")
    fun listMusics(@Path("stage") stage: String): Call<MusicsDTO>

    @POST("{stage}/secure/music")
    fun countClick(@Path("stage") stage: String, @Body musicDTO: MusicDTO): Call<ResponseBody>

}
