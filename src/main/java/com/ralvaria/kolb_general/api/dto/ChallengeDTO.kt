/*
 * Carries a status string and an integer challenge value as one API payload object.
 */
package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

@Keep
data class ChallengeDTO(
    val status: String,
    val challenge: Int
)
