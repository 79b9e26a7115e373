package model

import android.graphics.Paint
import android.graphics.Point

/**
 * What BoundView draws and drags: a handle left of the range's start and one right of its end,
 * the frame and lines of the range between them, and the handle each pointer holds.
 */
class BoundModel(
    val width: Int,
    val height: Int,
    handleColor: Int,
    startColor: Int,
    endColor: Int,
) {
    val startHandle = SquareHandle(0, 0, HANDLE_WIDTH, height)
    val endHandle = SquareHandle(width - HANDLE_WIDTH, 0, HANDLE_WIDTH, height)
    val frame = SquareHandle()
    val cursorLine = CursorLine(end = Point(0, height))
    val startLine = CursorLine(end = Point(0, height))
    val endLine = CursorLine()
    val handles = HashMap<Int, SquareHandle?>()
    val offsets = HashMap<Int, Int>()

    init {
        startHandle.setColor(handleColor)
        endHandle.setColor(handleColor)
        frame.setColor(handleColor)
        frame.paint.style = Paint.Style.STROKE
        cursorLine.setColor(startColor)
        startLine.setColor(endColor)
        endLine.setColor(handleColor)
        update()
    }

    /** Fits the frame and the bottom line to the range between the handles. */
    fun update() {
        frame.x = startHandle.x + startHandle.width
        frame.width = endHandle.x - frame.x
        frame.height = height
        endLine.start.set(frame.x, height - 8)
        endLine.end.set(endHandle.x, height)
    }

    companion object {
        const val HANDLE_WIDTH = 100
    }
}
