/*
 * Scales each attached child of a horizontal LinearLayoutManager by how far its midpoint lies from
 * half of p: largest there, shrinking linearly outward. updateChildScales runs after every w0
 * call, and 10 ms after every k0 call.
 */
package com.ralvaria.kolb_general.commomGuitarBass

import android.content.Context
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class ZoomCenterCardLayoutManager(context: Context) : LinearLayoutManager(RecyclerView.HORIZONTAL) {

    val edgeInset    = 0.010f       
    val falloffRatio = 1f       
    val baseScale    = 1.2f       
    override fun k0(state: RecyclerView.x) {
        super.k0(state)
        // スケール更新
        Handler().postDelayed({updateChildScales()}, 10)
    }
    override fun w0(dx: Int, recycler: RecyclerView.s_2?, state: RecyclerView.x): Int {
        // The parent's return value is passed through unchanged, so only the child scales differ
        // from the parent's behaviour.
        val scrolled = super.w0(dx, recycler, state)
        updateChildScales()
        return scrolled
    }
    fun updateChildScales() {
        val centerX  = p/2.0f
        val falloff  = centerX * falloffRatio
        // With these constants range is -0.21, so scale falls from 1.2 at the centre to 0.99 at
        // falloff.
        val range    = 1f - edgeInset - baseScale

        for (i in 0 until x()) {
            val child = w(i) ?: continue
            val left = F(child)
            val right = C(child)
            val childCenter = (left + right)/2f

            // Distance is capped at falloff, so scale never drops below 0.99; halfway out gives
            // 0.5 × -0.21 + 1.2 = 1.095.
            val distance = min(falloff, abs(centerX - childCenter))
            val scale    = distance * range / falloff + baseScale

            child.scaleX = scale
            child.scaleY = scale
            child.pivotY = q.toFloat()-200
        }
    }
}
