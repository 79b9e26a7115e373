/*
 * Implements an action mode whose title, subtitle, custom view and title-optional flag are read
 * from or written to an ActionBarContextView, while lifecycle and menu work goes to a callback
 * wrapper. finish, invalidate and menu item clicks are forwarded to that callback, and getMenu
 * returns the held menu model unchanged. The fields are public and assigned from outside, so
 * actionBarView, callback, menu and context must be set before any method runs.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class FloatingActionMode extends ActionModeBase implements MenuCallback {

    @Override
    public final void finish() {
        // The finished flag makes finish idempotent: onDestroy reaches the callback on the first
        // call only, and later calls do nothing.
        if(this.finished == false) {
            this.finished = true;
            this.callback.onDestroy(this);
        }
    }

    @Override
    public final View getCustomView() {
        WeakReference ref2;
        // The custom view is held weakly, so this can return null after setCustomView was given a
        // view, once that view has been collected.
        if(this.customViewRef != null) {
            ref2 = this.customViewRef;
            return (View) ref2.get();
        }

        return null;
    }

    @Override
    public final ActionMenuModel getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new ActionMenuInflater(this.actionBarView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        // Re-preparing the menu goes through the callback, which gets this mode and the current
        // menu model.
        this.callback.onPrepare(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBarView.s;
    }

    @Override
    public final boolean onMenuItemClicked(ActionMenuModel menu, MenuItem item) {
        // The click is handed to the wrapper's delegate cast to ScaleConfig; a delegate of any
        // other type throws ClassCastException here.
        return ((ScaleConfig) this.callback.delegate).onActionItemClicked(this, item);
    }

    @Override
    public final void setCustomView(View view) {
        this.actionBarView.setCustomView(view);
        WeakReference weak;
        // A null view stores a null reference instead of a WeakReference wrapping null, so
        // getCustomView takes its null branch.
        if(view != null) {
            weak = new WeakReference(view);
        } else {
            weak = null;
        }

        this.customViewRef = weak;
    }

    @Override
    public final void setSubtitle(int subtitle) {
        // Resolves the resource id through the stored context, then reuses the CharSequence
        // overload; setTitle(int) below works the same way.
        this.setSubtitle(this.context.getString(subtitle));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBarView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int title) {
        this.setTitle(this.context.getString(title));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionBarView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The hint is kept on this object as well as being pushed to the view.
        this.titleOptionalHint = titleOptional;
        this.actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public final void invalidateWithMenu(ActionMenuModel menu2) {
        this.invalidate();
        OverflowMenuPresenter presenter = this.actionBarView.d;
        if(presenter != null) {
            presenter.showOverflowMenu();
        }

    }
    public ActionBarContextView actionBarView;
    public ActionMenuModel menu;
    public WeakReference customViewRef;
    public boolean finished;
    public Context context;
    public ActionModeCallbackWrapper callback;
}
