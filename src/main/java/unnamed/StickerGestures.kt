/*
 * Turns touch, scroll and arrow-key input into moves, scalings and turns of one sticker: each
 * listener calls GestureHandler, which hands the call to StickerGestureCallback, which changes the
 * StickerView's values and calls its update() to redraw. The touch listener keeps its gesture
 * state in the holders it is given, so that state lasts from one event to the next. ACTION_DOWN
 * must set the last point before a one-finger move can act, and a second finger's
 * ACTION_POINTER_DOWN sets the distance and angle that a pinch is measured from.
 */
package unnamed

import android.graphics.PointF
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import kotlin.math.atan2
import kotlin.math.hypot

/** Moves, scales and turns one sticker in its container, kept inside it. */
class StickerGestureCallback(
    private val sticker: StickerView,
    private val imageView: ImageView,
    private val container: ConstraintLayout,
    private val kind: Int,
) {
    /**
     * Pixels become a change of bias by dividing by the room the image has left to travel. For
     * example, with a container 1000 wide and an image 200 wide, freeX is 800, and dx 80 adds 0.1.
     * The floor of 1 avoids dividing by zero when the image fills the container, and the clamp
     * keeps the sticker inside.
     */
    fun move(dx: Float, dy: Float) {
        val freeX = (container.width - imageView.width).coerceAtLeast(1)
        val freeY = (container.height - imageView.height).coerceAtLeast(1)
        sticker.x = (sticker.x + dx / freeX).coerceIn(0f, 1f)
        sticker.y = (sticker.y + dy / freeY).coerceIn(0f, 1f)
        sticker.update()
    }

    /**
     * Each axis is clamped on its own to 0.2..5, so 4.5 times 1.5 gives 5, not 6.75.
     */
    fun scale(factor: Float) {
        sticker.scaleX = (sticker.scaleX * factor).coerceIn(0.2f, 5f)
        sticker.scaleY = (sticker.scaleY * factor).coerceIn(0.2f, 5f)
        sticker.update()
    }

    /**
     * The angle in radians grows without bound here; update() turns it into degrees for the view.
     */
    fun rotate(radians: Float) {
        sticker.rotation += radians
        sticker.update()
    }
}

/** The sticker gestures the touch, motion and key listeners ask for. */
class GestureHandler(private val callback: StickerGestureCallback) {
    fun move(dx: Float, dy: Float) = callback.move(dx, dy)

    fun scale(factor: Float) = callback.scale(factor)

    fun rotate(radians: Float) = callback.rotate(radians)
}

/**
 * One finger drags the sticker; two pinch it bigger or smaller and turn it. A touch selects it,
 * its opacity then on the screen's bar.
 */
class StickerTouchListener(
    private val activity: KitCustomizerActivity,
    private val imageView: ImageView,
    private val handler: GestureHandler,
    private val sticker: StickerView,
    private val activePointer: ObjectHolder,
    private val touchAngle: FloatHolder,
    private val touchDistance: FloatHolder,
    private val container: ConstraintLayout,
    private val startPoint: ObjectHolder,
    private val lastPoint: ObjectHolder,
    private val startMidPoint: ObjectHolder,
    private val lastMidPoint: ObjectHolder,
) : View.OnTouchListener {

    /**
     * It always returns true, so the view keeps getting the rest of the gesture.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only this sticker is marked selected and lit; every other sticker is redrawn
                // unselected.
                KitCustomizerActivity.stickerViews.forEach {
                    it.selected = it === sticker
                    it.update()
                }
                SetUtil.setFlag(true)
                // The opacity bar shows alpha as a percent, so 0.5 becomes 50.
                KitCustomizerActivity.seekBar?.progress = (sticker.alpha * 100).toInt()
                activePointer.value = event.getPointerId(0)
                // Raw screen coordinates are used because view-local ones would shift as the
                // sticker itself moves.
                startPoint.value = PointF(event.rawX, event.rawY)
                lastPoint.value = PointF(event.rawX, event.rawY)
            }
            // The baseline is taken only when the second finger lands, so a third finger does not
            // reset it.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                touchDistance.value = distance(event)
                touchAngle.value = angle(event)
                startMidPoint.value = PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                lastMidPoint.value = startMidPoint.value
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                val distance = distance(event)
                // Scaling is incremental, from the last distance: fingers going from 100 to 110
                // apart give 1.1. The guard skips a zero baseline.
                if (touchDistance.value > 0f) handler.scale(distance / touchDistance.value)
                val angle = angle(event)
                // Rotation is also incremental: the change of angle since the last move event.
                handler.rotate(angle - touchAngle.value)
                touchDistance.value = distance
                touchAngle.value = angle
            } else {
                // Without an earlier ACTION_DOWN there is no point to move from, so the event is
                // swallowed.
                val last = lastPoint.value as? PointF ?: return true
                handler.move(event.rawX - last.x, event.rawY - last.y)
                lastPoint.value = PointF(event.rawX, event.rawY)
            }
            // Resetting here keeps the next one-finger drag from jumping by the distance the
            // fingers covered during the pinch.
            MotionEvent.ACTION_POINTER_UP -> lastPoint.value = PointF(event.rawX, event.rawY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activePointer.value = null
        }
        return true
    }

    /**
     * This is the distance between the first two pointers, in view coordinates.
     */
    private fun distance(e: MotionEvent) = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))

    /**
     * This is the angle, in radians, of the line from pointer 0 to pointer 1, in the range -π..π.
     */
    private fun angle(e: MotionEvent) = atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0))
}

/** On a television, the remote's scroll scales the focused sticker. */
class StickerMotionListener(private val handler: GestureHandler) : View.OnGenericMotionListener {
    override fun onGenericMotion(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_SCROLL) return false
        // One notch up gives 1.1 and one down gives 0.9, before scale's clamp.
        handler.scale(1f + 0.1f * event.getAxisValue(MotionEvent.AXIS_VSCROLL))
        return true
    }
}

/** On a television, the arrows move the focused sticker 10 pixels a press. */
class StickerKeyListener(
    private val handler: GestureHandler,
    private val imageView: ImageView,
    private val sticker: StickerView,
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Key up is left to other handlers; only the press moves the sticker.
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            // The 10 pixels go through move, so with 800 pixels of room one press shifts the bias
            // by 0.0125.
            KeyEvent.KEYCODE_DPAD_LEFT -> handler.move(-10f, 0f)
            KeyEvent.KEYCODE_DPAD_RIGHT -> handler.move(10f, 0f)
            KeyEvent.KEYCODE_DPAD_UP -> handler.move(0f, -10f)
            KeyEvent.KEYCODE_DPAD_DOWN -> handler.move(0f, 10f)
            else -> return false
        }
        return true
    }
}
