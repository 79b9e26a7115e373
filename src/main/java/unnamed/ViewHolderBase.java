/*
 * Abstract base that exposes an attached flag and looks up child views by index.
 */
package unnamed;

import android.view.View;

public abstract class ViewHolderBase {
    public abstract boolean isAttached();

    public abstract View getViewAt(int childIndex);
}
