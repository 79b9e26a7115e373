/*
 * A View that keeps a downsampled peak wave, range bounds and a cursor position, but draws only
 * the cursor line. The cursor is lateinit and is first built in onSizeChanged through
 * updateCursor, so the view needs a size before it is drawn. Positions passed in as Double are
 * fractions of the measured width. The initial -1.0 places the cursor at a negative x until
 * setCursor is called.
 */
package ralvaria.com.kolbaudiolib.recorder

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import ralvaria.com.kolbaudiolib.R
import model.CursorLine

class RecordView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var start: Int? = null
    var end: Int? = null
    var cursorPosition: Double = -1.0
    lateinit var cursor: CursorLine
    var cursorColor: Int = 0
    var wave: FloatArray = FloatArray(0)
    var waveWidth: Int = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cursor.draw(canvas)
    }

    /** Keeps the peak (0..1) of each of waveWidth slices of the samples, channels interleaved. */
    fun loadWave(samples: ShortArray, sampleRate: Int, channels: Int) {
        val frames: Int = samples.size / channels
        // With zero frames, bars is 0 and the array is empty, so the loop never divides by zero;
        // channels must be positive.
        val bars: Int = minOf(waveWidth, frames)
        wave = FloatArray(bars) { bar ->
            var peak: Int = 0
            // Left-to-right integer math, e.g. 1000 frames, 120 bars and 2 channels give bar 0
            // samples 0 until 16 and bar 1 samples 16 until 32; the last bar ends at samples.size.
            for (i in bar * frames / bars * channels until (bar + 1) * frames / bars * channels)
                peak = maxOf(peak, Math.abs(samples[i].toInt()))
            // Short.MIN_VALUE has magnitude 32768, so the loudest sample maps to exactly 1.0.
            peak / 32768f
        }
        invalidate()
    }

    fun setBounds(start: Int, end: Int) {
        this.start = start
        this.end = end
        invalidate()
    }

    /** Bounds as fractions of the width, e.g. 0.0 to 1.0 for the whole wave. */
    fun setBoundsFromRange(start: Double, end: Double) {
        // measuredWidth is 0 before measurement, which gives bounds of 0 and 0.
        setBounds((measuredWidth * start).toInt(), (measuredWidth * end).toInt())
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        updateCursor()
        invalidate()
    }

    fun updateCursor() {
        val x: Int = (measuredWidth * cursorPosition).toInt()
        // A new full-height line is built on each call, at x = width × position, e.g. 0.5 of 400
        // gives 200.
        cursor = CursorLine(start = Point(x, 0), end = Point(x, measuredHeight))
        cursor.apply {
            setColor(cursorColor)
        }
    }

    fun setCursor(position: Double) {
        cursorPosition = position
        updateCursor()
        invalidate()
    }

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordView)
        val waveColor: Int = typedArray.getColor(1, Color.WHITE)
        val restColor: Int = typedArray.getColor(2, Color.BLACK)
        val startEndColor: Int = typedArray.getColor(3, Color.BLACK)
        // The cursor takes the color read for start and end.
        cursorColor = startEndColor
        val waveHeight: Int = typedArray.getDimensionPixelSize(4, 0)
        // Caps the number of bars loadWave keeps, 120 by default.
        val waveWidth: Int = typedArray.getInteger(0, 120)
        this.waveWidth = waveWidth
        typedArray.recycle()
    }
}
