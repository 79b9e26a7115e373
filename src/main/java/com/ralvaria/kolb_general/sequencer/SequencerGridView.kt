/*
 * Callers set the size, the step matrix and the toggle listener; these setters don't redraw or
 * relayout on their own. onMeasure sizes the view from rows and cols alone, and onDraw paints each
 * cell from the matrix. A tap flips the matrix entry in place before telling the listener.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The sequencer's grid: rows by columns of 32 dp cells over the rows' own step lists, every other
 * beat shaded; a tap switches a step (the last two marker columns stay off).
 */
class SequencerGridView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val cell = (32 * resources.displayMetrics.density).toInt()
    private var rows = 0
    private var cols = 0
    /**
     * Set through setStepsPerMeasure and kept at least 1, which keeps onDraw's division defined;
     * it decides which column groups are shaded.
     */
    private var stepsPerBeat = 4
    private var matrix: ArrayList<ArrayList<Boolean>> = ArrayList()
    private var onToggleStep: ((Int, Int, Boolean) -> Unit)? = null
    private val on = Paint().apply { color = Color.rgb(255, 193, 7) }
    private val off = Paint().apply { color = Color.rgb(69, 90, 100) }
    private val shade = Paint().apply { color = Color.rgb(55, 71, 79) }
    private val marker = Paint().apply { color = Color.rgb(38, 50, 56) }

    fun setStepsPerMeasure(steps: Int) {
        stepsPerBeat = steps.coerceAtLeast(1)
    }

    fun setRows(rows: Int) {
        this.rows = rows
    }

    fun setCols(cols: Int) {
        this.cols = cols
    }

    fun getCols(): Int = cols

    /**
     * Kept by reference, so taps change the caller's lists.
     */
    fun setMatrix(matrix: ArrayList<ArrayList<Boolean>>) {
        this.matrix = matrix
    }

    fun setOnToggleStep(listener: (row: Int, col: Int, on: Boolean) -> Unit) {
        onToggleStep = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(cols * cell, rows * cell)
    }

    override fun onDraw(canvas: Canvas) {
        val gap = cell / 16f
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val paint = when {
                    // Order matters: the last two columns always draw as markers even if their
                    // step is on, and shading shows only on off steps. With 4 steps, columns 4 to
                    // 7, 12 to 15 and so on are shaded.
                    col >= cols - 2 -> marker
                    matrix.getOrNull(row)?.getOrNull(col) == true -> on
                    col / stepsPerBeat % 2 == 1 -> shade
                    else -> off
                }
                canvas.drawRect(col * cell + gap, row * cell + gap, (col + 1) * cell - gap, (row + 1) * cell - gap, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val row = (event.y / cell).toInt()
            val col = (event.x / cell).toInt()
            val steps = matrix.getOrNull(row)
            // Taps on the marker columns, or past the end of a short row's list, change nothing.
            if (steps != null && col in 0 until minOf(cols - 2, steps.size)) {
                steps[col] = !steps[col]
                invalidate()
                onToggleStep?.invoke(row, col, steps[col])
            }
        }
        return true
    }
}
