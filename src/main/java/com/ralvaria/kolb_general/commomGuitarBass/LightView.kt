/*
 * Draws a light bitmap, picked through a styleable attribute, additively over what lies beneath
 * it. The resource id is read at construction, while the bitmap, rectangles and paint are built in
 * onSizeChanged, so drawing waits for a size and a successful decode.
 */
package com.ralvaria.kolb_general.commomGuitarBass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import br.com.dalvelio.realguitar.R

class LightView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var lightResId = R.drawable.select_light

    private lateinit var lightBitmap: Bitmap
    private lateinit var srcRect: Rect
    private lateinit var dstRect: Rect
    private lateinit var paint: Paint

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightView)
        // Index 0 is the first attribute in the LightView styleable.
        lightResId = typedArray.getResourceId(0, R.drawable.select_light)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // paint is assigned last in onSizeChanged, so once it is set the bitmap and both rects are
        // ready too.
        if (!::paint.isInitialized) return
        canvas.drawBitmap(lightBitmap, srcRect, dstRect, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stretches the bitmap 300 px past each side, so only its middle shows; for example, w=100
        // gives a target from -300 to 400.
        dstRect = Rect(-300, 0, w + 300, h)

        try {
            lightBitmap = decodeBitmapResource(context, lightResId)!!
            srcRect = Rect(0, 0, lightBitmap.width, lightBitmap.height)

            paint = Paint()
            // ADD sums source and destination colors, brightening what is below instead of
            // covering it.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)

        } catch (ignored: Exception) {}
    }

    // Retries with a larger sample size while decoding runs out of memory
    private fun decodeBitmapResource(context: Context, resourceId: Int): Bitmap? {
        val opts = BitmapFactory.Options()
        opts.inSampleSize = 1

        while (opts.inSampleSize <= 32) {
            try {
                return BitmapFactory.decodeResource(context.resources, resourceId, opts)
            } catch (outOfMemoryError: OutOfMemoryError) {
                opts.inSampleSize++
            }
        }
        return null
    }

}
