/*
 * Draws a tick at each column's left edge and a measure number at every stepsPerMeasure-th column.
 * cellWidth is the same 32 dp as the grid's cell, so the two line up.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The numbers over the sequencer's grid: each measure's number at its first step, a tick a step. */
class StepHeaderCanvasView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val leftPadding = 0
    val cellWidth = dp(32)
    private var cols = 0
    private var stepsPerMeasure = 16
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = dp(12).toFloat()
    }

    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun setCols(cols: Int) {
        this.cols = cols
        requestLayout()
    }

    fun setStepsPerMeasure(steps: Int) {
        // Unlike setCols, this neither relayouts nor redraws; the new value shows on the next
        // draw.
        stepsPerMeasure = steps.coerceAtLeast(1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width reserves two cells beyond cols.
        setMeasuredDimension(leftPadding + (cols + 2) * cellWidth, dp(24))
    }

    override fun onDraw(canvas: Canvas) {
        for (col in 0 until cols) {
            val x = (leftPadding + col * cellWidth).toFloat()
            // With 16 steps per measure, "1" is drawn at column 0 and "2" at column 16.
            if (col % stepsPerMeasure == 0) canvas.drawText((col / stepsPerMeasure + 1).toString(), x + dp(4), dp(16).toFloat(), paint)
            canvas.drawLine(x, height - dp(4).toFloat(), x, height.toFloat(), paint)
        }
    }
}
