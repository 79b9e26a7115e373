/*
 * Identifies a music item by app, id and platform, with appId and musicId read and written under
 * snake_case keys.
 */
package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MusicIdentifierDTO(
    @SerializedName("app_id") val appId: String,
    @SerializedName("music_id") val musicId: Int,
    val platform: String
)
