/*
 * Draws a circular ring that shows a fraction from 0 to 1: a full dark track with a green arc over
 * it, starting at 12 o'clock and sweeping clockwise. setProgress clamps the value and invalidates
 * the view, and onDraw recomputes the geometry from the current size on each draw.
 */
package com.ralvaria.kolb_general.lessonscore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class LessonLevelProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1B243C.toInt()
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF20DD54.toInt()
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private var progress = 0f
    private val arcBounds = RectF()

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The ring fits the smaller side, centred, with a stroke 8.5% of that side. Strokes
        // straddle the path, so the bounds are inset by half the stroke. For a 200x100 view: size
        // 100, stroke 8.5, bounds from 54.25,4.25 to 145.75,95.75.
        val size = minOf(width, height).toFloat()
        val ringThickness = size * 0.085f
        val inset = ringThickness / 2f
        val left = ((width - size) / 2f) + inset
        val top = ((height - size) / 2f) + inset

        backgroundPaint.strokeWidth = ringThickness
        progressPaint.strokeWidth = ringThickness

        arcBounds.set(
            left,
            top,
            left + size - ringThickness,
            top + size - ringThickness
        )

        canvas.drawArc(arcBounds, -90f, 360f, false, backgroundPaint)
        if (progress > 0f) {
            canvas.drawArc(arcBounds, -90f, 360f * progress, false, progressPaint)
        }
    }
}
