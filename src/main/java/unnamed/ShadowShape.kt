package unnamed

import android.content.res.Resources
import android.graphics.Color

/**
 * How strong a pedal's shadow is: the opacity, in percent, the shadow colour is drawn with.
 */
class ShadowShape(val opacityPercent: Int) {

    fun tint(color: Int): Int = Color.argb(255 * opacityPercent / 100, Color.red(color), Color.green(color), Color.blue(color))

    companion object {
        @JvmStatic
        fun dpToPx(dp: Int, resources: Resources): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
    }
}
