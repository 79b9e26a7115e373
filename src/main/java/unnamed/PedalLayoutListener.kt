package unnamed

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Once the board is laid out, makes the pedal row at least widthFactor times as wide as the space
 * it sits in (pedal count / 6), so that more pedals get more room and scroll sideways.
 */
class PedalLayoutListener(val layout: ConstraintLayout, val widthFactor: Float) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val parent = layout.parent as? View ?: return
        if (parent.width == 0) return
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        layout.minWidth = (parent.width * widthFactor).toInt()
    }
}
