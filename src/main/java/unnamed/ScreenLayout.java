package unnamed;

import android.graphics.Paint;
import android.graphics.Point;

/**
 * Positions the bars, lines and rectangles drawn on screen.
 */
public final class ScreenLayout {
    public final fv1 contentRect;
    public final fv1 fullRect;
    public final fv1[] cells;
    public final Integer[] values;
    public final int width;
    public final int height;
    public final yk4 leftBar;
    public final yk4 rightBar;
    public final zg2 leftLine;
    public final zg2 rightLine;

    public ScreenLayout(int width, int height, int margin, int marginM, int marginS) {
        this.width = width;
        this.height = height;
        this.leftBar = new yk4(0, height - 90, true);
        this.rightBar = new yk4(width - 100, height - 90, false);
        this.leftLine = new zg2(new Point(100, 20), new Point(100, height - 16));
        this.rightLine = new zg2(new Point(width - 100, 20), new Point(width - 100, height - 16));
        this.fullRect = new fv1(0, 0, 0, 0);
        this.contentRect = new fv1(0, 0, width, height - 100);
        this.cells = new fv1[10];
        this.values = new Integer[10];
        Paint.Style style = Paint.Style.FILL;
        this.leftBar.a(margin);
        this.rightBar.a(margin);
        this.leftLine.a(margin);
        this.rightLine.a(margin);
        this.contentRect.a(marginS);
        this.fullRect.a(marginM);
        // Runs last so that fullRect is taken from the bars after their margin calls.
        updateLayout();
    }

    public final void updateLayout() {
        fv1 rect = this.fullRect;
        rect.a = this.leftBar.a;
        rect.b = 0;
        // With bar a values of 0 and 980 and a height of 1920, fullRect gets c 880 and d 1820.
        rect.c = (this.rightBar.a - this.leftBar.a) - 100;
        rect.d = this.height - 100;
    }
}
