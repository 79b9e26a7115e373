package unnamed

import android.view.View
import android.view.ViewGroup

class ViewChildrenCollector(
    private val root: View,
) : Sequence<View> {
    /**
     * The sequence is lazy: the root comes first, and descendants follow only for a ViewGroup.
     */
    override fun iterator(): Iterator<View> = iterator {
        yield(root)
        if (root is ViewGroup) {
            yieldAll(DescendantIterator(ViewGroupIterator(root, 7)))
        }
    }
}
