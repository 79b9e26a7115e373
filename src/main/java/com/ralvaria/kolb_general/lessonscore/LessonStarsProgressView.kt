/*
 * Draws a pill-shaped bar like LessonLinearProgressView, which LessonProgressActivity uses for
 * finished lessons, but keeps any nonzero fill at least one height wide.
 */
package com.ralvaria.kolb_general.lessonscore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class LessonStarsProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1B243C.toInt()
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF20DD54.toInt()
    }

    private var progress = 0f
    private val barBounds = RectF()

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has been laid out with a size.
        if (width <= 0 || height <= 0) return

        val radius = height / 2f

        barBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(barBounds, radius, radius, backgroundPaint)

        if (progress <= 0f) return

        // A fill narrower than the height could not show its round ends, so it is widened to a
        // full circle: width 300, height 20 and progress 0.02 give 6, drawn as 20. A result wider
        // than the view is capped at the view's width.
        val minimumFill = height.toFloat()
        val progressWidth = (width * progress).coerceAtLeast(minimumFill)
        barBounds.right = if (progressWidth > width) width.toFloat() else progressWidth
        canvas.drawRoundRect(barBounds, radius, radius, progressPaint)
    }
}
