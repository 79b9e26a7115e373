/*
 * Describes a kit's settings, with per-pad options held in a HashMap keyed by string.
 */
package com.ralvaria.kolb_general.api.dto

import androidx.annotation.Keep

@Keep
data class KitConfigDTO (
    val id: Int,
    val name: String,
    val groupBEnabled: Boolean,
    val youtubeURL: String,
    val pads: HashMap<String, KitConfigItemDTO>
)
