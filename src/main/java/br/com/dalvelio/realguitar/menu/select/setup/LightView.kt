/*
 * Custom view that draws one drawable, stretched to the view's height and to 300 px past each side
 * horizontally, and adds it onto the content beneath it with an additive blend. The drawable comes
 * from the first LightView styleable attribute, or select_light by default. The bitmap, paint and
 * rectangles are created in onSizeChanged and not at construction, so onDraw only works after a
 * size has been assigned.
 */
package br.com.dalvelio.realguitar.menu.select.setup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import br.com.dalvelio.realguitar.R

class LightView : View {
    /**
     * Drawable resource id. It is overwritten by readAttributes whenever a constructor runs.
     */
    private var propStr: Int = R.drawable.select_light
    private lateinit var paint: Paint
    private lateinit var light: Bitmap
    private lateinit var src: Rect
    private lateinit var dst: Rect

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LightView)
        // Index 0 is the first attribute of the LightView styleable. When it is absent, the
        // default drawable is kept.
        propStr = typedArray.getResourceId(0, R.drawable.select_light)
        typedArray.recycle()
    }

    private fun createViewElements() {
        // Decoded again on every size change. The !! throws if every retry in decodeResource ran
        // out of memory.
        light = decodeResource(context, propStr)!!
        val width = light.width
        val height = light.height
        src = Rect(0, 0, width, height)
        paint = Paint()
        // ADD sums the source and destination colours, so the image brightens what is under it and
        // never darkens it.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
    }

    private fun init(attrs: AttributeSet?) {
        readAttributes(attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, w = 1080 gives a destination from -300 to 1380, so the bitmap's outer edges
        // are drawn outside the view.
        dst = Rect(-300, 0, w + 300, h)
        createViewElements()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Relies on the lateinit fields set in onSizeChanged, which must have run first.
        canvas.drawBitmap(light, src, dst, paint)
    }

    fun decodeResource(context: Context, resourceId: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        // On out-of-memory, retry with a growing sample size up to 32
        while (options.inSampleSize <= 32) {
            try {
                bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
                break
            } catch (outOfMemoryError: OutOfMemoryError) {
                options.inSampleSize = options.inSampleSize + 1
            }
        }
        return bitmap
    }
}
