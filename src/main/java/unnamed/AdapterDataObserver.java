/*
 * Forwards each data-change callback this observer receives to the adapter given at construction,
 * calling the notify method that matches the callback with the same positions. The adapter and the
 * second object are both held through weak references, and every callback resolves both first and
 * returns with no effect once either has been cleared. In every callback except the payload form
 * of onItemRangeChanged, a true result from the adapter's i() stops the forwarding, and b(false)
 * is called on the adapter's j field instead when that field is set.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class AdapterDataObserver extends yk3 {
    /**
     * Weak, so registering this observer does not keep the adapter or the object in
     * recyclerViewRef reachable; once either is collected, nothing more is forwarded.
     */
    public final WeakReference adapterRef;
    public final WeakReference recyclerViewRef;

    public AdapterDataObserver(f11 adapter, androidx.recyclerview.widget.d inner) {
        this.adapterRef = new WeakReference(adapter);
        this.recyclerViewRef = new WeakReference(inner);
    }

    @Override
    public final void onChanged() {
        f11 adapter = (f11) this.adapterRef.get();
        androidx.recyclerview.widget.d inner = (androidx.recyclerview.widget.d) this.recyclerViewRef.get();
        if (adapter == null || inner == null) {
            return;
        }
        // While i() is true the change is not passed on: with j set, b(false) runs in its place,
        // and with j null the event is dropped. The four callbacks below repeat the same branch.
        if (adapter.i()) {
            am3 job = adapter.j;
            if (job != null) {
                job.b(false);
                return;
            }
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        f11 adapter = (f11) this.adapterRef.get();
        androidx.recyclerview.widget.d inner = (androidx.recyclerview.widget.d) this.recyclerViewRef.get();
        if (adapter == null || inner == null) {
            return;
        }
        if (adapter.i()) {
            am3 job = adapter.j;
            if (job != null) {
                job.b(false);
                return;
            }
            return;
        }
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        f11 adapter = (f11) this.adapterRef.get();
        androidx.recyclerview.widget.d inner = (androidx.recyclerview.widget.d) this.recyclerViewRef.get();
        if (adapter == null || inner == null) {
            return;
        }
        if (adapter.i()) {
            am3 job = adapter.j;
            if (job != null) {
                job.b(false);
                return;
            }
            return;
        }
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        f11 adapter = (f11) this.adapterRef.get();
        androidx.recyclerview.widget.d inner = (androidx.recyclerview.widget.d) this.recyclerViewRef.get();
        if (adapter == null || inner == null) {
            return;
        }
        if (adapter.i()) {
            am3 job = adapter.j;
            if (job != null) {
                job.b(false);
                return;
            }
            return;
        }
        // notifyItemMoved takes just a from and a to position, so fromPosition and toPosition are
        // passed and itemCount is not.
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        f11 adapter = (f11) this.adapterRef.get();
        androidx.recyclerview.widget.d inner = (androidx.recyclerview.widget.d) this.recyclerViewRef.get();
        if (adapter == null || inner == null) {
            return;
        }
        if (adapter.i()) {
            am3 job = adapter.j;
            if (job != null) {
                job.b(false);
                return;
            }
            return;
        }
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        androidx.recyclerview.widget.d adapter = (f11) this.adapterRef.get();
        androidx.recyclerview.widget.d inner = (androidx.recyclerview.widget.d) this.recyclerViewRef.get();
        if (adapter == null || inner == null) {
            return;
        }
        // Unlike the other callbacks, this one has no i() check, so payload changes are forwarded
        // whenever both references are still alive.
        adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }
}
