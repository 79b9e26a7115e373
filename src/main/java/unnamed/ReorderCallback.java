/*
 * Connects drag gestures to a backing list. onMove swaps the two entries and tells the adapter
 * about the move, while swipes change nothing. The movement flags are the same fixed value for
 * every row. The constructor's listener argument is not stored.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReorderCallback extends DragCallback {
    public final List items;

    public ReorderCallback(ArrayList items,
                           ReorderListener listener) {
        super();
        items.getClass();
        this.items = items;
    }

    @Override
    public final void onSwiped(androidx.recyclerview.widget.i viewHolder) {
        viewHolder.getClass();
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView,
                final androidx.recyclerview.widget.i viewHolder,
                androidx.recyclerview.widget.i target) {
        recyclerView.getClass();
        viewHolder.getClass();

        final int fromPos = viewHolder.getBindingAdapterPosition();
        final int toPos = target.getBindingAdapterPosition();

        // A position of -1 means the holder currently has no adapter position, so the move is
        // refused by returning false and the list stays unchanged.
        if (fromPos == -1 || toPos == -1) {
            return false;
        }

        // The list is swapped before notifying so the adapter reads the new order. For example,
        // dragging from 2 to 3 exchanges entries 2 and 3 and reports notifyItemMoved(2, 3).
        Collections.swap(items, fromPos, toPos);
        androidx.recyclerview.widget.d adapter = recyclerView.getAdapter();

        if (adapter != null) {
            adapter.notifyItemMoved(fromPos, toPos);
        }

        return true;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, androidx.recyclerview.widget.i viewHolder) {
        recyclerView.getClass();
        viewHolder.getClass();
        // This value does not depend on the recycler view or the holder.
        final int DIRECTION_FLAGS = 196611;
        return DIRECTION_FLAGS;
    }
}
