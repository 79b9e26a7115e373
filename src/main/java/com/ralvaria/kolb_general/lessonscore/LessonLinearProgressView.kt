/*
 * Draws a horizontal pill-shaped bar: a full-width dark track with a green fill over it, running
 * from the left edge to width times the progress. setProgress clamps the progress to 0..1 before
 * redrawing.
 */
package com.ralvaria.kolb_general.lessonscore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class LessonLinearProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1B243C.toInt()
        style = Paint.Style.FILL
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF20DD54.toInt()
        style = Paint.Style.FILL
    }

    private var progress = 0f
    private val barBounds = RectF()

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A corner radius of half the height makes both ends fully round. For a 300 px wide bar at
        // 0.5, the fill ends at x = 150.
        val radius = height / 2f
        barBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(barBounds, radius, radius, backgroundPaint)

        if (progress > 0f) {
            barBounds.set(0f, 0f, width * progress, height.toFloat())
            canvas.drawRoundRect(barBounds, radius, radius, progressPaint)
        }
    }
}
