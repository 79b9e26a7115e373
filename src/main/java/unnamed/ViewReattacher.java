/*
 * A one-shot attach-state listener. When the watched view is attached or detached, it inserts the
 * stored child into the stored parent at index 0, first in drawing order, and then unregisters
 * itself so that later changes do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewReattacher implements View.OnAttachStateChangeListener {
    public final ViewGroup parent;
    public final PendingChildView child;

    public ViewReattacher(ViewGroup viewGroup, PendingChildView pendingChildView) {
        this.parent = viewGroup;
        this.child = pendingChildView;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View v) {
        ViewGroup viewGroup = this.parent;
        PendingChildView webView = this.child;
        // addView throws IllegalStateException if the child already has a parent.
        viewGroup.addView(webView, 0);
        v.removeOnAttachStateChangeListener(this);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View v) {
        ViewGroup viewGroup = this.parent;
        PendingChildView webView = this.child;
        viewGroup.addView(webView, 0);
        v.removeOnAttachStateChangeListener(this);
    }
}
