package unnamed

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvaria.kolb_general.custom.KitCustomizerActivity

/**
 * A sticker on the kit piece: its image (an asset path, or a picked image of type 1 until saved),
 * place as bias 0..1 in the container, scale, turn in radians and opacity; the selected one is
 * lit.
 */
class StickerView(
    val drawable: BitmapDrawable,
    val activity: KitCustomizerActivity,
    val container: ConstraintLayout,
    var path: String?,
    val type: Int,
    var x: Float,
    var y: Float,
) {
    var imageView: ImageView? = null
    var viewId = 0
    var currentDrawable: Drawable? = null
    var alpha = 1f
    var scaleX = 1f
    var scaleY = 1f
    var rotation = 0f
    var selected = false

    /** Puts the view where the sticker's values say. */
    fun update() {
        val view = imageView ?: return
        (view.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.horizontalBias = x
            it.verticalBias = y
            view.layoutParams = it
        }
        view.scaleX = scaleX
        view.scaleY = scaleY
        view.rotation = Math.toDegrees(rotation.toDouble()).toFloat()
        view.alpha = alpha
        view.background = if (selected) ColorDrawable(Color.argb(64, 255, 255, 255)) else null
    }
}
