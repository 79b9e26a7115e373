/*
 * Single-method callback that draws onto an Android canvas with a paint and a float.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CanvasDrawer {
    void drawOn(Canvas canvas, Paint paint, float f2);
}
