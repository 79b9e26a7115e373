package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

import json.ConfigKey

/**
 * Same shape as KitIdentifierDTO, with music_id in place of kit_id.
 */
@Keep
data class MusicIdentifierDTO(
    @ConfigKey("app_id") val appId: String,
    @ConfigKey("music_id") val musicId: Int,
    val platform: String
)
