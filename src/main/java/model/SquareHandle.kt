package model

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/** A filled rectangle of the recorder's views: a bound handle, the frame, a shaded rest. */
class SquareHandle(
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
) {
    val paint: Paint = Paint()

    fun bounds(): Rect = Rect(x, y, x + width, y + height)

    fun contains(x: Int, y: Int): Boolean = bounds().contains(x, y)

    fun setColor(color: Int) {
        paint.color = color
    }

    fun draw(canvas: Canvas) {
        canvas.drawRect(bounds(), paint)
    }
}
