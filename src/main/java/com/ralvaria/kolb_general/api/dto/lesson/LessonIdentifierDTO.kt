/*
 * Gson payload naming one lesson by app id, numeric lesson id and platform, in snake_case keys.
 */
package com.ralvaria.kolb_general.api.dto.lesson

import com.google.gson.annotations.SerializedName

data class LessonIdentifierDTO(
    @SerializedName("app_id")
    val appId: String,

    @SerializedName("lesson_id")
    val lessonId: Int,

    @SerializedName("platform")
    val platform: String
)
