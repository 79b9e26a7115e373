/*
 * Touch events feed turnTo, which clamps the value to 0..1, redraws and calls the value listener.
 * onDraw turns that value into a pointer angle from -135 to 135 degrees and highlights the nearest
 * of the eleven markers. The down listener runs on every touch start, and the up listener gets the
 * final value on release or cancel.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A round knob turned by touch, its value from 0 to 1 over a 270 degree sweep. A free knob
 * follows the finger's angle around its centre; otherwise a vertical swipe turns it, the whole
 * range over swipeSensibilityPixels (0: twice the knob's height). Eleven state markers ring it,
 * the one nearest the value in the selected colour; the value text sits in the middle.
 */
class Knob @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var isFreeKnob = false
    var value = 0.0
        private set

    var valueText: String? = null
        private set

    /**
     * Zero or less uses twice the view height.
     */
    private var swipeSensibilityPixels = 0
    /**
     * Updated after each move, so each swipe step adds only the distance since the last event.
     */
    private var lastY = 0f
    private var onValueChanged: ((Double) -> Unit)? = null
    private var onActionUp: ((Double) -> Unit)? = null
    private var onActionDown: (() -> Unit)? = null

    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 4f }
    private val selectedMarkerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 8f }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 6f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    fun setSwipeSensibilityPixels(pixels: Int) {
        swipeSensibilityPixels = pixels
    }

    fun setOnValueChanged(listener: (Double) -> Unit) {
        onValueChanged = listener
    }

    fun setOnActionUp(listener: (Double) -> Unit) {
        onActionUp = listener
    }

    fun setOnActionDown(listener: () -> Unit) {
        onActionDown = listener
    }

    fun setKnobColor(color: Int) {
        knobPaint.color = color
        invalidate()
    }

    fun setStateMarkersColor(color: Int) {
        markerPaint.color = color
        invalidate()
    }

    fun setSelectedStateMarkerColor(color: Int) {
        selectedMarkerPaint.color = color
        invalidate()
    }

    /**
     * Sets the position without calling the value listener.
     */
    fun setValueByPercentage(percentage: Double) {
        value = percentage.coerceIn(0.0, 1.0)
        invalidate()
    }

    fun setKnobValueText(text: String?) {
        valueText = text
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                onActionDown?.invoke()
                // A free knob jumps to the finger at touch-down; a swipe knob waits for movement.
                if (isFreeKnob) turnTo(angleValue(event.x, event.y))
            }
            MotionEvent.ACTION_MOVE -> {
                if (isFreeKnob) {
                    turnTo(angleValue(event.x, event.y))
                } else {
                    val range = if (swipeSensibilityPixels > 0) swipeSensibilityPixels else height * 2
                    // Upward motion (falling y) raises the value. With height 200 and no
                    // sensibility set, the range is 400, so a 100 px swipe up adds 0.25. The floor
                    // of 1 keeps a zero height from dividing by zero.
                    turnTo(value + (lastY - event.y) / range.coerceAtLeast(1))
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onActionUp?.invoke(value)
        }
        return true
    }

    /** The value for a touch at x,y: the angle from straight up, -135..135 degrees, as 0..1. */
    private fun angleValue(x: Float, y: Float): Double {
        // atan2 of (dx, -dy) measures clockwise from straight up. A touch right of centre gives 90
        // degrees, so the value is (90+135)/270 ≈ 0.83. Below the centre the angle nears ±180,
        // giving values past 0 or 1 that turnTo clamps, so the bottom gap snaps to the nearer end.
        val degrees = Math.toDegrees(atan2((x - width / 2f).toDouble(), (height / 2f - y).toDouble()))
        return (degrees + 135.0) / 270.0
    }

    private fun turnTo(newValue: Double) {
        value = newValue.coerceIn(0.0, 1.0)
        invalidate()
        // The listener runs on every call, even when clamping leaves the value unchanged.
        onValueChanged?.invoke(value)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val outer = min(cx, cy)
        val radius = outer * 0.75f
        // Markers sit 27 degrees apart, a tenth of the sweep; a value of 0.44 gives 4.4, which
        // rounds to marker 4.
        val selected = (value * 10).roundToInt()
        for (i in 0..10) {
            val angle = Math.toRadians(-135.0 + 27.0 * i)
            val paint = if (i == selected) selectedMarkerPaint else markerPaint
            // Each marker runs from 1.1 times the knob radius out to the view's half-size, that is
            // from 0.825 to 1.0 of it.
            canvas.drawLine(
                cx + (radius * 1.1f * sin(angle)).toFloat(), cy - (radius * 1.1f * cos(angle)).toFloat(),
                cx + (outer * sin(angle)).toFloat(), cy - (outer * cos(angle)).toFloat(), paint
            )
        }
        canvas.drawCircle(cx, cy, radius, knobPaint)
        val angle = Math.toRadians(-135.0 + 270.0 * value)
        canvas.drawLine(
            cx + (radius * 0.5f * sin(angle)).toFloat(), cy - (radius * 0.5f * cos(angle)).toFloat(),
            cx + (radius * 0.95f * sin(angle)).toFloat(), cy - (radius * 0.95f * cos(angle)).toFloat(), pointerPaint
        )
        valueText?.let {
            textPaint.textSize = radius * 0.35f
            // Moving the baseline down by a third of the text size roughly centres the text on the
            // knob.
            canvas.drawText(it, cx, cy + textPaint.textSize / 3, textPaint)
        }
    }
}
