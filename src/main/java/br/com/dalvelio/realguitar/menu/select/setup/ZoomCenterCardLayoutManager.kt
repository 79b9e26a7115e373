/*
 * Lays items out in a line like LinearLayoutManager and enlarges each attached child according to
 * how close it is to the horizontal center. calculate rescales every attached child. It runs after
 * each horizontal scroll and shortly after each completed layout, so sizes track both scrolling
 * and the first placement.
 */
package br.com.dalvelio.realguitar.menu.select.setup

import android.content.Context
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ZoomCenterCardLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val scaleAmount = 0.01f
    private val scaleMin = 1f
    private val scaleMax = 1.2f

    // Scales each child down the further it is from the horizontal center
    private fun calculate() {
        val midPoint = width / 2f
        val maxAcceptedDistance = midPoint * scaleMin

        // Works out to 1 - 0.01 - 1.2 = -0.21, the total shrink across maxAcceptedDistance.
        val d = 1f - scaleAmount - scaleMax

        val childCount = childCount

        if (childCount > 0) {
            var i = 0
            while (true) {
                val child = getChildAt(i)
                if (child != null) {
                    val childMidPoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
                    val distanceFromCenter = Math.abs(midPoint - childMidPoint)
                    val currentDistance = Math.min(maxAcceptedDistance, distanceFromCenter)
                    // Scale falls linearly from 1.2 at the center to 0.99 at midPoint distance or
                    // beyond; with width 1000, a child 250 from the center gets 1.2 - 0.21 * 0.5 =
                    // 1.095.
                    val scale = scaleMax + d * currentDistance / maxAcceptedDistance
                    child.scaleX = scale
                    child.scaleY = scale
                    // Children scale around a point 200 pixels above the layout's bottom edge
                    // instead of around their own centers.
                    child.pivotY = height.toFloat() - 200
                }
                i += 1
                if (i >= childCount) {
                    return
                }
            }
        }

    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

        calculate()

        return scrolled
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)

        // Posted with a 10 ms delay to a Handler on the calling thread's looper, so calculate runs
        // only after this layout callback has returned.
        Handler().postDelayed({ calculate() }, 10)
    }

}
