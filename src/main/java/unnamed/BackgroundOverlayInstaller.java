/*
 * Builds a child view for a ViewGroup and inserts it at index 0 of that group, either at once or
 * deferred. The constructor records the group's background color, makes the child non-drawing and
 * sets its visibility, and wires inset and animation callbacks that receive this instance. It then
 * looks for the last child whose attach state differs from the group's; the insertion waits on
 * that child when one exists.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class BackgroundOverlayInstaller {
    public final ArrayList listeners;
    public final PendingChildView overlayView;
    public InsetsMargins currentInsets;
    public InsetsMargins lastInsets;
    public int backgroundColor;

    public BackgroundOverlayInstaller(ViewGroup viewGroup) {
        this.listeners = new ArrayList<>();
        InsetsMargins insetsMargins = InsetsMargins.NONE;
        this.currentInsets = insetsMargins;
        this.lastInsets = insetsMargins;
        Drawable background = viewGroup.getBackground();
        // The color is 0 whenever the background is not a ColorDrawable, including when it is
        // null.
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        PendingChildView pendingChildView = new PendingChildView(this, viewGroup.getContext(), viewGroup);
        this.overlayView = pendingChildView;
        pendingChildView.setVisibility(8);
        this.overlayView.setWillNotDraw(true);
        RewardDismissCallback rewardDismissCallback = new RewardDismissCallback(this, (byte) 23);
        WeakHashMap weakHashMap = ViewStateRegistry.viewStates;
        ViewInsetsHelper.setListener(this.overlayView, rewardDismissCallback);
        ViewAnimationHelper.setCallback(this.overlayView, new OverlayInsetsCallback(this));
        // last child whose attach state differs from the parent's
        int i = viewGroup.getChildCount() - 1;
        View view;
        while (true) {
            if (i < 0) {
                view = null;
                break;
            }
            view = viewGroup.getChildAt(i);
            if (view.isAttachedToWindow() != viewGroup.isAttachedToWindow()) {
                break;
            }
            i--;
        }
        // With no mismatched child, the view is added immediately. Otherwise a ViewReattacher
        // watches that child's attach state changes, and the group and view are handed to it.
        if (view == null) {
            viewGroup.addView(this.overlayView, 0);
        } else {
            view.addOnAttachStateChangeListener(new ViewReattacher(viewGroup, this.overlayView));
        }
    }
}
