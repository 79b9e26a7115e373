/*
 * A text view that glows: a shadow in the chosen colour, centred on the glyphs.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text that glows in its neon colour. */
class NeonTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setNeonColor(color: Int) {
        // A 12 dp blur becomes pixels, so it is 36 px on a density-3 screen.
        setShadowLayer(12f * resources.displayMetrics.density, 0f, 0f, color)
    }
}
