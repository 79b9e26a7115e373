package unnamed

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.FrameLayout

/**
 * Wraps a pedal image and draws a soft shadow under it: a rounded rectangle `scale` times the
 * image's width, centred, grown by `spread`, moved down by `offset`, with corners of `radius` and
 * blurred by `blur`, painted `layers` times.
 */
class ShadowLayout(
    val scale: Float,
    val radius: Int,
    val blur: Int,
    val layers: Int,
    val shape: ShadowShape,
    val offset: Int,
    val spread: Int,
    color: Int,
    context: Context
) : FrameLayout(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = shape.tint(color)
        if (blur > 0) maskFilter = BlurMaskFilter(blur.toFloat(), BlurMaskFilter.Blur.NORMAL)
    }

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val halfWidth = child.width * scale / 2 + spread
            val centre = (child.left + child.right) / 2f
            val rect = RectF(
                centre - halfWidth, (child.top - spread + offset).toFloat(),
                centre + halfWidth, (child.bottom + spread + offset).toFloat()
            )
            repeat(layers) { canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint) }
        }
    }
}
