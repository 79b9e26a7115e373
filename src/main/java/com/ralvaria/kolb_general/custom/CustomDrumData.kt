package com.ralvaria.kolb_general.custom

/** customizer(_r).json: the piece's type and image, shadow, its two colours and its stickers by view id. */
class CustomDrumData(
    val elementType: String,
    var image: String,
    val hasShadow: Boolean,
    val full_color: Int,
    val top_color: Int,
    val stickers: Map<String, CustomSticker>?,
)

/** A sticker: an asset (image_type 0) or a saved file (1), placed by bias x/y, scaled, turned (radians). */
class CustomSticker(
    var image: String,
    val image_type: Int,
    val alpha: Float,
    val x: Float,
    val y: Float,
    val rotation: Float,
    val scale_x: Float,
    val scale_y: Float,
)
