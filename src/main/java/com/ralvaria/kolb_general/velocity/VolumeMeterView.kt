/*
 * Draws a level bar on a translucent rounded track. The fill uses a green-yellow-red gradient
 * along the orientation and is overlaid with four divider strips that split the bar into five
 * segments. setLevel clamps a 0–100 value and animates displayedLevel toward it over 150 ms,
 * invalidating on each frame. onDraw fills the fraction displayedLevel/100. The gradient shader is
 * rebuilt on size or orientation changes and is skipped until the view has a nonzero size.
 */
package com.ralvaria.kolb_general.velocity

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import unnamed.Orientation

class VolumeMeterView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * level is the target; displayedLevel is the animated value that onDraw uses.
     */
    private var level = 0
    private var displayedLevel = 0
    private var levelAnimator: ValueAnimator? = null

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x30FFFFFF
    }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2A2E3A.toInt()
    }
    private val trackRect = RectF()
    private val segmentRect = RectF()
    private val cornerRadius: Float = 8f * resources.displayMetrics.density
    private val segmentGap: Float = 4f * resources.displayMetrics.density
    private val segmentCount = 5
    private val gradientColors = intArrayOf(0xFF00C853.toInt(), 0xFFFFD600.toInt(), 0xFFD50000.toInt())
    private val gradientPositions = floatArrayOf(0f, 0.6f, 1f)
    var orientation: Orientation = Orientation.HORIZONTAL
        set(value) {
            field = value
            updateGradient()
            invalidate()
        }

    private fun updateGradient() {
        // Before layout the size is zero and the shader stays unset until onSizeChanged rebuilds
        // it.
        if (width <= 0 || height <= 0) return
        // The vertical gradient runs from bottom to top, so green sits at the empty end in both
        // orientations.
        if (orientation == Orientation.HORIZONTAL)
            barPaint.shader = LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP
            )
        else
            barPaint.shader = LinearGradient(
                0f, height.toFloat(), 0f, 0f,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP
            )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fraction = displayedLevel / 100f
        val w = width.toFloat()
        val h = height.toFloat()

        trackRect.set(0f, 0f, w, h)
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)

        if (displayedLevel > 0) {
            when (orientation) {
                Orientation.HORIZONTAL -> segmentRect.set(0f, 0f, w * fraction, h)
                // A vertical fill grows upward from the bottom edge.
                Orientation.VERTICAL -> segmentRect.set(0f, h - fraction * h, w, h)
            }
            canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, barPaint)
        }

        if (segmentCount > 1) {
            when (orientation) {
                Orientation.HORIZONTAL -> {
                    // For example, with a width of 300 px and a 4 px gap, each segment is
                    // (300-16)/5 = 56.8 px, and dividers start at 56.8, 117.6, 178.4 and 239.2,
                    // drawn over the fill.
                    val segmentW = ((w - segmentGap * (segmentCount - 1)) / segmentCount).coerceAtLeast(0f)
                    for (i in 1 until segmentCount) {
                        val x = i * segmentW + (i - 1) * segmentGap
                        segmentRect.set(x, 0f, x + segmentGap, h)
                        canvas.drawRect(segmentRect, dividerPaint)
                    }
                }
                Orientation.VERTICAL -> {
                    val segmentH = ((h - segmentGap * (segmentCount - 1)) / segmentCount).coerceAtLeast(0f)
                    for (i in 1 until segmentCount) {
                        val y = i * segmentH + (i - 1) * segmentGap
                        segmentRect.set(0f, y, w, y + segmentGap)
                        canvas.drawRect(segmentRect, dividerPaint)
                    }
                }
            }
        }
    }

    fun setLevel(value: Int) {
        val newLevel = value.coerceIn(0, 100)
        // Returns early only when already resting at the target. Otherwise any running animation
        // is cancelled and a new one starts from the current displayedLevel, so rapid calls
        // continue smoothly.
        if (newLevel == level && displayedLevel == level) return
        level = newLevel
        levelAnimator?.cancel()
        levelAnimator = ValueAnimator.ofInt(displayedLevel, level).apply {
            duration = 150L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // ofInt yields Int animated values, so the cast holds.
                displayedLevel = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }
}
