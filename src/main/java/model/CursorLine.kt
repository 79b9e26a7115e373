package model

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect

/** A line from start to end of the recorder's views: the play cursor or a bound's edge. */
class CursorLine(
    val start: Point = Point(),
    val end: Point = Point(),
) {
    val paint: Paint = Paint().apply { strokeWidth = 4f }

    fun bounds(): Rect = Rect(start.x, start.y, end.x, end.y)

    fun setColor(color: Int) {
        paint.color = color
    }

    fun draw(canvas: Canvas) {
        canvas.drawLine(start.x.toFloat(), start.y.toFloat(), end.x.toFloat(), end.y.toFloat(), paint)
    }
}
