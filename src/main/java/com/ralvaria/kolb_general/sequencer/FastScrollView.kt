/*
 * Reports each vertical scroll offset to a single listener; setting a new listener replaces the
 * old one.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The sequencer's vertical scroll, telling its listener each new scroll position. */
class FastScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var listener: ((Int) -> Unit)? = null

    fun setOnFastScrollListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is the new top offset in pixels; the horizontal offset is ignored.
        listener?.invoke(t)
    }
}
