package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * appId and kitId take snake_case names via SerializedName, while platform keeps its own.
 */
@Keep
data class KitIdentifierDTO(
    @SerializedName("app_id") val appId: String,
    @SerializedName("kit_id") val kitId: Int,
    val platform: String
)
