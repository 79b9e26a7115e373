/*
 * Plays a sprite-sheet animation: a bitmap from an asset path or a drawable resource is cut into a
 * countX by countY grid of equal cells, and one cell is stretched over the whole view on each
 * draw. The frame_order string lists cell indexes, and frame is a position in that list, not a
 * cell number. A Handler loop, started at construction and restarted on attach, advances frame
 * every frameRate seconds and redraws, while detaching removes its pending callbacks. Attributes
 * are read before the bitmap is loaded because the source comes from them.
 */
package com.ralvaria.kolb_general.anim

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.View

import com.ralvaria.kolb_general.R

import java.io.IOException
import java.io.InputStream

class FrameAnimationView : View {

    /**
     * Position in the list parsed from frameOrder, not a cell number; setting it requests a
     * redraw.
     */
    var frame: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private var srcAsset: String? = null
    private var src: Int = -1
    private var bitmap: Bitmap? = null

    private var countX: Int = 1
    private var countY: Int = 1

    /**
     * Seconds between frames, not frames per second: the default 1/30 gives a delay of 33 ms, and
     * any value below 0.001 stops the timer.
     */
    private var frameRate = 1f / 30f
    /**
     * Space-separated cell indexes, each of which must parse as an Int; a redraw is requested only
     * when the value changes.
     */
    var frameOrder = "0"
        set(value) {
            if (field != value) invalidate()
            field = value
        }

    private var srcRect: Rect = Rect()
    private var dstRect: RectF = RectF()
    private var paint: Paint = Paint()

    private val animationHandler = Handler()

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        readAttributes(attrs)
        readBitmap()
        run()
    }

    /**
     * Parses frameOrder afresh on every call, so "0 1 2 1" gives [0, 1, 2, 1].
     */
    private fun getFrames() = frameOrder.split(" ").map { it.toInt() }

    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FrameAnimationView)

        src = a.getResourceId(R.styleable.FrameAnimationView_src, -1)
        srcAsset = a.getString(R.styleable.FrameAnimationView_src_asset)
        countX = a.getInt(R.styleable.FrameAnimationView_count_x, 1)
        countY = a.getInt(R.styleable.FrameAnimationView_count_y, 1)
        frame = a.getInt(R.styleable.FrameAnimationView_frame, 0)
        frameOrder = a.getString(R.styleable.FrameAnimationView_frame_order) ?: "0"
        frameRate = a.getFloat(R.styleable.FrameAnimationView_frame_rate, 1f / 30f)

        a.recycle()
    }

    private fun readBitmap() {
        when {
            // An asset path wins over a resource id; with neither set, bitmap stays null and
            // onDraw draws nothing.
            srcAsset != null -> bitmap = readBitmapFromAssets(srcAsset!!)
            src != -1 -> bitmap = readBitmapFromDrawable(src)
        }
    }

    private fun readBitmapFromAssets(filePath: String): Bitmap? {
        val assetManager = context.assets
        var inputStream: InputStream? = null
        // An IOException is logged and yields null, and the stream is closed in either case.
        return try {
            inputStream = assetManager.open(filePath)
            BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun readBitmapFromDrawable(drawableId: Int): Bitmap? {
        return BitmapFactory.decodeResource(resources,drawableId)
    }

    private fun run() {
        if (frameRate < 0.001) return
        // Each tick schedules the next one, so a single call keeps the loop going; the modulo
        // wraps frame back to 0 after the last list entry.
        animationHandler.postDelayed({
            frame = (frame + 1) % getFrames().size
            invalidate()
            run()
        }, (frameRate * 1000).toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing first keeps a second loop from running alongside the one started in the
        // constructor.
        animationHandler.removeCallbacksAndMessages(null)
        run()
    }

    override fun onDetachedFromWindow() {
        animationHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (bitmap != null && canvas != null) {
            val w = bitmap!!.width / countX
            val h = bitmap!!.height / countY

            // Locate the current frame's cell in the sprite grid
            val start = getFrames()[frame]
            // Cells are numbered row by row: with countX 4 and start 6, left is 2w and top is 1h.
            val left = start % countX * w
            val top = start / countX * h


            // The frame advances on the timer tick and wraps at the end of the list.
            srcRect.set(left, top, left + w, top + h)
            dstRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

            canvas.drawBitmap(bitmap!!, srcRect, dstRect, paint)
        }
    }
}
