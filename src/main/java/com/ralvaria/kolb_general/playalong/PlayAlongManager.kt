/*
 * Requests the music list as soon as it is constructed and keeps the result in memory. listSongs
 * returns null until onSuccess has run, and it stays null if the request errors or fails, because
 * those paths only log.
 */
package com.ralvaria.kolb_general.playalong

import android.content.Context
import android.util.Log

import com.ralvaria.kolb_general.api.dto.MusicsDTO
import com.ralvaria.kolb_general.api.service.DownloadMusicService

class PlayAlongManager(private val service:DownloadMusicService,private val context: Context) {


    private var musics : MusicsDTO? = null

    init {
        service.getMusics(
            onSuccess = {musics = it},onError = {requestError,_->
                requestError.errorBody?.let { Log.e("server_error", it) }
            },onFailure = {
                Log.e("server_error","Music list request failed")
            }
        )
    }

    fun listSongs(): MusicsDTO?{
        return musics
    }

}
