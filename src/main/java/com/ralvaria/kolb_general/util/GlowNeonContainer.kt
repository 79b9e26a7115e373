/*
 * Every setter stores its value and calls update, which rewrites the fill and border of the one
 * GradientDrawable kept as the background.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A rounded card with a neon border: the border shows while stroke is enabled, and thickens in
 * the glow colour while glow is enabled.
 */
class GlowNeonContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val shape = GradientDrawable().apply { cornerRadius = 14f * density }
    /**
     * Default fill: white with alpha 0x33, 51 of 255.
     */
    private var backgroundColorInt = 0x33FFFFFF
    private var strokeColorInt = Color.WHITE
    private var glowColorInt = Color.WHITE
    private var strokeEnabled = true
    private var glowEnabled = false

    init {
        // The view's background is this same drawable, which update later changes in place.
        background = shape
        update()
    }

    fun setBackgroundColorInt(color: Int) {
        backgroundColorInt = color
        update()
    }

    fun setStrokeColorInt(color: Int) {
        strokeColorInt = color
        update()
    }

    fun setGlowColorInt(color: Int) {
        glowColorInt = color
        update()
    }

    fun setStrokeEnabled(enabled: Boolean) {
        strokeEnabled = enabled
        update()
    }

    fun setGlowEnabled(enabled: Boolean) {
        glowEnabled = enabled
        update()
    }

    private fun update() {
        shape.setColor(backgroundColorInt)
        when {
            // Glow takes the thicker stroke and the glow colour; glow alone, with stroke off,
            // shows no border. At density 2 the glow is 8 px and the plain stroke 4 px.
            strokeEnabled && glowEnabled -> shape.setStroke((4 * density).toInt(), glowColorInt)
            strokeEnabled -> shape.setStroke((2 * density).toInt(), strokeColorInt)
            else -> shape.setStroke(0, Color.TRANSPARENT)
        }
    }
}
