/*
 * An overlay for a waveform that shades the parts outside a start..end range, marks both ends with
 * lines and shows a playback cursor, all clipped to a rounded rectangle. setBounds and setCursor
 * compute their shapes from measuredWidth and measuredHeight at the time of the call. Nothing here
 * recomputes them on resize, so calls made before measurement produce zero-size shapes. Bounds are
 * in pixels, or fractions of the width through setBoundsFromRange.
 */
package ralvaria.com.kolbaudiolib.recorder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import ralvaria.com.kolbaudiolib.R
import model.CursorLine
import model.SquareHandle

class WaveformLayerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var start: Int? = null
    var end: Int? = null
    var startSquare: SquareHandle = SquareHandle()
    var endSquare: SquareHandle = SquareHandle()
    var startLine: CursorLine = CursorLine()
    var endLine: CursorLine = CursorLine()
    var cursorPosition: Double = -1.0
    var cursorLine: CursorLine = CursorLine()
    val clipPath: Path = Path()
    val clipRect: RectF = RectF()
    var cursorColor: Int = 0
    var waveColor: Int = 0

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Resetting the path keeps rounded rectangles from piling up across frames.
        clipPath.reset()
        val bounds: Rect = canvas.clipBounds
        clipRect.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
        // Rounds the corners of the current clip bounds with a 20 px radius.
        clipPath.addRoundRect(clipRect, 20f, 20f, Path.Direction.CW)
        canvas.clipPath(clipPath)
        startSquare.draw(canvas)
        endSquare.draw(canvas)
        // An end line is hidden when it sits on the view's edge, e.g. with width 500, an end of
        // 499 is hidden and 498 is drawn.
        start?.let { s -> if (s > 1) startLine.draw(canvas) }
        end?.let { e -> if (e < measuredWidth - 1) endLine.draw(canvas) }
        // The cursor is drawn last, so it sits above the shading and end lines.
        cursorLine.draw(canvas)
    }

    fun setCursor(position: Double) {
        cursorPosition = position
        // Inset 2 px top and bottom; the default -1.0 puts it at a negative x.
        val x: Int = (measuredWidth*cursorPosition).toInt()
        cursorLine.start.set(x, 2)
        cursorLine.end.set(x, measuredHeight - 2)
        cursorLine.setColor(cursorColor)
        invalidate()
    }

    /** Shades the wave outside start..end in waveColor and marks both ends in cursorColor. */
    fun setBounds(start: Int, end: Int) {
        this.start = start
        this.end = end
        // The squares cover 0..start and end..width; colors are re-applied here, so color changes
        // show on the next call.
        startSquare.apply { x = 0; width = start; height = measuredHeight; setColor(waveColor) }
        endSquare.apply { x = end; width = measuredWidth - end; height = measuredHeight; setColor(waveColor) }
        startLine.apply { this.start.set(start, 0); this.end.set(start, measuredHeight); setColor(cursorColor) }
        endLine.apply { this.start.set(end, 0); this.end.set(end, measuredHeight); setColor(cursorColor) }
        invalidate()
    }

    /** Bounds as fractions of the width, e.g. 0.0 to 1.0 for the whole wave. */
    fun setBoundsFromRange(start: Double, end: Double) {
        // Converts the fractions to pixels, e.g. 0.25 and 0.75 of 400 give 100 and 300.
        setBounds((measuredWidth * start).toInt(), (measuredWidth * end).toInt())
    }

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveformLayerView)
        // Attributes are read by index, and both colors default to black.
        val waveColor: Int = typedArray.getColor(0, Color.BLACK)
        val cursorColor: Int = typedArray.getColor(1, Color.BLACK)
        this.cursorColor = cursorColor
        this.waveColor = waveColor
        typedArray.recycle()
    }
}
