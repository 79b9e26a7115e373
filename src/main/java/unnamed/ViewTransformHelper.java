/*
 * Implements the gx4 hooks by calling View and ViewGroup directly. It maps a matrix into a group's
 * local coordinates or into global coordinates, reads and sets transition alpha and visibility,
 * and sets all four bounds in one call. Each hook passes its arguments straight through, with no
 * version check here.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTransformHelper extends gx4 {
    @Override // unnamed.gx4
    public final void A(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }

    @Override // unnamed.gx4
    public final float j(View view) {
        return view.getTransitionAlpha();
    }

    @Override // unnamed.gx4
    public final void q(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override // unnamed.gx4
    public final void x(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override // unnamed.gx4
    public final void y(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override // unnamed.gx4
    public final void z(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }
}
