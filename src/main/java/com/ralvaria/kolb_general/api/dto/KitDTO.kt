package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

import json.ConfigKey

/**
 * ConfigKey maps the snake_case keys to these properties, and every field except id is nullable.
 */
@Keep
data class KitDTO (
    val id: Int,
    val date: String?,
    @ConfigKey("url_kit_zip") val urlKitZip: String?,
    @ConfigKey("youtube_id") val youtubeId: String?,
    @ConfigKey("url_thumbnail") val urlThumbnail: String?,
    val name: String?,
    @ConfigKey("count_click") val countClick: Int?,
    val genre: String?
)
