package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * SerializedName maps the snake_case keys to these properties, and every field except id is nullable.
 */
@Keep
data class KitDTO (
    val id: Int,
    val date: String?,
    @SerializedName("url_kit_zip") val urlKitZip: String?,
    @SerializedName("youtube_id") val youtubeId: String?,
    @SerializedName("url_thumbnail") val urlThumbnail: String?,
    val name: String?,
    @SerializedName("count_click") val countClick: Int?,
    val genre: String?
) : Serializable
