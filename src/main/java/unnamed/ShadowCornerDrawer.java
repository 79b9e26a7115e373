/*
 * Draws the shadow of one rounded corner as a radial gradient wedge. The arc angles and box come
 * from a ShadowState, and the colors, paint and scratch path come from ShadowPaints. A
 * non-negative sweep grows the box outward by the shadow size and clips away the inner corner
 * wedge. A negative sweep keeps the box and reverses the color order. The shared static color and
 * position arrays are overwritten on each call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ShadowCornerDrawer extends ShadowDrawable {
    public final ShadowState shadowState;

    public ShadowCornerDrawer(ShadowState shadowState) {
        this.shadowState = shadowState;
    }

    @Override // unnamed.ShadowDrawable
    public final void drawShadow(Matrix matrix, ShadowPaints shadowPaints, int shadowSize, Canvas canvas) {
        RectF sharedBounds = ShadowState.sharedBounds;
        ShadowState shadowState = this.shadowState;
        float startAngle = shadowState.startAngle;
        float sweepAngle = shadowState.sweepAngle;
        RectF bounds = new RectF(shadowState.left, shadowState.top, shadowState.right, shadowState.bottom);
        Paint paint = shadowPaints.cornerPaint;
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = shadowPaints.scratchPath;
        int[] colors = ShadowPaints.CORNER_COLORS;
        if (negativeSweep) {
            colors[0] = 0;
            colors[1] = shadowPaints.endColor;
            colors[2] = shadowPaints.middleColor;
            colors[3] = shadowPaints.startColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            float inset = -shadowSize;
            bounds.inset(inset, inset);
            colors[0] = 0;
            colors[1] = shadowPaints.startColor;
            colors[2] = shadowPaints.middleColor;
            colors[3] = shadowPaints.endColor;
        }
        float radius = bounds.width() / 2.0f;
        // An empty or inverted box gives no positive radius, so nothing is drawn.
        if (radius <= 0.0f) {
            return;
        }
        // Example: shadowSize 8 and radius 32 give an inner stop of 0.75 and a middle stop of
        // 0.875, so the color ramp covers only the outer shadowSize band.
        float innerStop = 1.0f - (shadowSize / radius);
        float[] positions = ShadowPaints.CORNER_POSITIONS;
        positions[1] = innerStop;
        positions[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        paint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Scales y by height over width so the circular gradient stretches into an oval when the
        // box is not square.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!negativeSweep) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, shadowPaints.transparentPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
        canvas.restore();
    }
}
