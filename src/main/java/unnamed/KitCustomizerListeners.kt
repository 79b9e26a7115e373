package unnamed

import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

/** A callback of one value, such as a colour picked. */
typealias ObjectFunction = (Any?) -> Any?

/**
 * Once the kit piece is laid out, makes it square, so that the piece saved as a 512 x 512 image is
 * not stretched.
 */
class LayoutListener(private val view: View, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.width == 0 || view.height == 0) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val size = minOf(view.width, view.height)
        if (view.width != size || view.height != size) {
            view.layoutParams = view.layoutParams.apply {
                width = size
                height = size
            }
        }
    }
}

/** The sticker in hand: the flag says whether one is selected for the opacity bar. */
object SetUtil {
    var stickerSelected = false
        private set

    @JvmStatic
    fun setFlag(selected: Boolean) {
        stickerSelected = selected
    }

    /** The sticker lets go of its selection, so that it is saved without its highlight. */
    @JvmStatic
    fun recycle(sticker: StickerView) {
        sticker.selected = false
        sticker.update()
    }
}

/** The opacity bar: the selected sticker's opacity, 0.2 at least. */
class SeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser || !SetUtil.stickerSelected) return
        KitCustomizerActivity.stickerViews.lastOrNull { it.selected }?.let {
            it.alpha = (progress / 100f).coerceAtLeast(0.2f)
            it.update()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** A colour picked for the full (left) or top (right) part: its circle and the piece take it. */
class ColorChangeListener(private val activity: KitCustomizerActivity, private val full: Boolean) : ObjectFunction {
    override fun invoke(color: Any?): Any? {
        val value = color as Int
        if (full) activity.fullColor = value else activity.topColor = value
        val circle = ContextCompat.getDrawable(activity, R.drawable.circle_crash)?.mutate()
        circle?.setTint(value)
        (if (full) activity.fullColorView else activity.topColorView)?.background = circle
        activity.refreshMainImage()
        return Unit
    }
}

/** Hands each colour the picker selects on to the callback. */
class ColorListenerAdapter(private val callback: ObjectFunction) : ColorEnvelopeListener {
    override fun onColorSelected(envelope: ColorEnvelope, fromUser: Boolean) {
        callback(envelope.color)
    }
}

/** Posted after a sticker is added: the new sticker is the selected one, its opacity on the bar. */
class ResetRunnable(private val activity: KitCustomizerActivity, private val kind: Int) : Runnable {
    override fun run() {
        val newSticker = KitCustomizerActivity.stickerViews.lastOrNull() ?: return
        KitCustomizerActivity.stickerViews.forEach {
            it.selected = it === newSticker
            it.update()
        }
        SetUtil.setFlag(true)
        KitCustomizerActivity.seekBar?.progress = (newSticker.alpha * 100).toInt()
    }
}
