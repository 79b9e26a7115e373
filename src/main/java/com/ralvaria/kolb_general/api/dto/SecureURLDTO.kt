/*
 * Carries one non-null url string, and @Keep keeps code shrinking from stripping or renaming it.
 */
package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

@Keep
data class SecureURLDTO (
    val url: String
)
