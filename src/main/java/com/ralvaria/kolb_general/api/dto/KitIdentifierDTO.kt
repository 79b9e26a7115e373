package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

import json.ConfigKey

/**
 * appId and kitId take snake_case names via ConfigKey, while platform keeps its own.
 */
@Keep
data class KitIdentifierDTO(
    @ConfigKey("app_id") val appId: String,
    @ConfigKey("kit_id") val kitId: Int,
    val platform: String
)
