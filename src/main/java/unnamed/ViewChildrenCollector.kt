/*
 * Lazily yields the root view, then every descendant depth-first when the root is a ViewGroup.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

class ViewChildrenCollector(
    private val root: View,
) : Sequence<View> {
    override fun iterator(): Iterator<View> = iterator {
        yield(root)
        if (root is ViewGroup) {
            yieldAll(root.descendants)
        }
    }
}
