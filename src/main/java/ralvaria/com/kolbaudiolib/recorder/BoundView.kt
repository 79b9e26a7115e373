/*
 * A View that draws a range selector from a BoundModel: a frame, two draggable handles, and lines
 * placed from the handles' positions. The model is rebuilt on every size change, using the colors
 * read in init. Until that first rebuild, drawing and setBounds do nothing and a down touch is
 * refused. Touch handling keys the model's handles and offsets maps by pointer id. A down event
 * claims the gesture only if it lands on a handle, a move shifts the grabbed handle by the
 * pointer's x delta and clamps it, and an up event drops that pointer's handle. Movement goes out
 * through a BoundListener, which the OnChangeListener overload turns into x positions.
 */
package ralvaria.com.kolbaudiolib.recorder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ralvaria.com.kolbaudiolib.R
import model.BoundModel

class BoundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var listener: BoundListener? = null
    /**
     * Filled from attributes in init; onSizeChanged falls back to a default when one is null.
     */
    var handleColor: Int? = null
    var startColor: Int? = null
    var endColor: Int? = null
    var model: BoundModel? = null

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        model?.let{ m ->
            canvas.drawRect(m.frame.bounds(), m.frame.paint)
            m.startHandle.draw(canvas)
            m.endHandle.draw(canvas)
            // The cursor line is moved to the start handle's right edge on every draw.
            m.cursorLine.apply {
                val x: Int = m.startHandle.x + m.startHandle.width
                start.x = x
                end.x = x
                draw(canvas)
            }
            // startLine is moved to the end handle's left edge on every draw.
            m.startLine.apply {
                val x: Int = m.endHandle.x
                start.x = x
                end.x = x
                draw(canvas)
            }
            canvas.drawRect(m.endLine.bounds(), m.endLine.paint)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Building a new model drops earlier handle positions and pointer state, and color changes
        // take effect only at the next size change.
        model = BoundModel(
                width = this.width,
                height = this.height,
                handleColor = handleColor ?: Color.WHITE,
                startColor = startColor ?: Color.parseColor(""),
                endColor = endColor ?: Color.parseColor(""),
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        // Returning true only on a handle hit makes the view receive the rest of that gesture.
        if (listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN).contains(event.actionMasked)) {
            model?.let { m ->
                val x: Int = event.x.toInt()
                val y: Int = event.y.toInt()
                return m.startHandle.contains(x, y) || m.endHandle.contains(x, y)
            }
            return false
        }
        // Set to nonzero when any handle moved, so one invalidate covers all pointers of the
        // event.
        var durty: Int = 0
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            val count: Int = event.pointerCount
            for (i in 0 until count) {
                val pointerId = event.getPointerId(i)
                model!!.let { m ->
                    val x: Int = event.getX(i).toInt()
                    val y: Int = event.getY(i).toInt()
                    val listener: BoundListener? = this.listener

                    // a pointer without a handle starts its drag here
                    if (m.handles[pointerId] == null) m.offsets[pointerId] = x

                    // A pointer over both handles grabs the end handle, since that check runs
                    // second; a drag that passes over a handle picks it up.
                    if (m.startHandle.contains(x, y)) m.handles[pointerId] = m.startHandle
                    if (m.endHandle.contains(x, y)) m.handles[pointerId] = m.endHandle

                    m.handles[pointerId]?.let {
                        var dirty: Boolean = false
                        // Moves by the change since the last event, e.g. an offset of 100 and x of
                        // 112 move the handle 12 px right and store 112.
                        val delta: Int = x - m.offsets[pointerId]!!
                        it.x += delta
                        m.offsets[pointerId] = x
                        // Keeps the handle inside the view, e.g. width 500, handle width 40 and x
                        // 470 become 459.
                        if (it.x + it.width > m.width) it.x = m.width - it.width - 1

                        if (it.x < 0) it.x = 1

                        if (it === m.startHandle) {
                            // A start handle that overlaps the end handle jumps back, e.g. end at
                            // 300, width 40 and x 280 give 320 > 300, so x becomes 200.
                            if (it.x + it.width > m.endHandle.x) it.x = m.endHandle.x - 100
                            listener?.onStartMoved()
                            dirty = true
                        } else if (it === m.endHandle) {
                            // The end handle is pushed right to the start handle's right edge and
                            // never passes it.
                            if (m.endHandle.x < m.startHandle.x + m.startHandle.width) m.endHandle.x = m.startHandle.x + m.startHandle.width
                            listener?.onEndMoved()
                            dirty = true
                        }
                        // Runs after all clamping, so it sees each handle's final x.
                        m.update()
                        if (dirty && listener != null) listener?.let { l ->
                            val startPos: Int = m.startHandle.x
                            val endPos: Int = m.endHandle.x
                            // onBoundsChanged fires after the onStartMoved or onEndMoved of the
                            // same step.
                            l.onBoundsChanged()
                        }
                        durty = durty or 1
                    }
                }
            }
        }
        if (listOf(MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP).contains(event.actionMasked))
            model?.let { m ->
                val pointerId: Int = event.getPointerId(event.actionIndex)
                // Clearing the handle means the next move re-records this pointer's offset before
                // any drag.
                m.handles[pointerId] = null
            }
        if (durty != 0) invalidate()
        return true
    }

    fun setOnChangeBoundListener(listener: BoundListener) {
        this.listener = listener
    }

    /**
     * The listener told where the range's ends lie on the wave beneath, which starts a handle's
     * width right of this view: the start handle's left edge and the end handle's left edge less
     * a handle's width.
     */
    fun setOnChangeBoundListener(listener: OnChangeListener) = setOnChangeBoundListener(object : BoundListener {
        override fun onStartMoved() = listener.onStartChange(model!!.startHandle.x)
        override fun onEndMoved() = listener.onEndChange(model!!.endHandle.x - model!!.endHandle.width)
        override fun onBoundsChanged() =
            listener.onChange(model!!.startHandle.x, model!!.endHandle.x - model!!.endHandle.width)
    })

    /** Puts the range between start and end: the start handle left of start, the end handle right of end. */
    fun setBounds(start: Int, end: Int) {
        model?.let { m ->
            m.startHandle.x = (start - m.startHandle.width).coerceAtLeast(0)
            // Keeps the end handle's right edge inside the model width.
            m.endHandle.x = end.coerceAtMost(m.width - m.endHandle.width)
            m.update()
            invalidate()
        }
    }

    interface OnChangeListener {
        fun onStartChange(x: Int)
        fun onEndChange(x: Int)
        fun onChange(xStart: Int, xEnd: Int)
    }

    interface BoundListener {
        fun onStartMoved()
        fun onEndMoved()
        fun onBoundsChanged()
    }
    val start: Float
        get() {
            var value: Float = 0f
            model?.startHandle?.let { startHandle ->
                value = (startHandle.x + startHandle.width / 2).toFloat()
            }
            return value
        }

    val end: Float
        get() {
            var value: Float = 0f
            model?.endHandle?.let { endHandle ->
                value = (endHandle.x + endHandle.width / 2).toFloat()
            }
            return value
        }

    init {
        // Attributes are read by index, with defaults for any that are not set.
        val types: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BoundView)
        handleColor = types.getColor(1, Color.BLACK)
        startColor = types.getColor(2, Color.GRAY)
        endColor = types.getColor(0, Color.GRAY)
        types.recycle()
    }
}
