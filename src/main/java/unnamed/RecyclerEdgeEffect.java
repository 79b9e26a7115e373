/*
 * Draws overscroll glows over a RecyclerView as an overlay decoration. startEdge and endEdge are
 * each paired with a direction code in startOffset or endOffset. drawEdge turns the canvas so a
 * glow lands on the left (0), top (1), right (2) or bottom (3) edge. mapDirection produces those
 * codes from the orientation, updateEdgeSize fits an effect to the visible area, and a repaint is
 * posted while any glow still animates.
 */
package unnamed;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerEdgeEffect extends OverlayDecoration {
    public boolean needsInvalidate;
    public final RecyclerView recyclerView;
    public final byte orientation;
    public EdgeEffect startEdge;
    public EdgeEffect endEdge;
    /**
     * Direction code 0 to 3 that drawEdge uses for startEdge; endOffset does the same for endEdge.
     */
    public int startOffset;
    public int endOffset;

    public RecyclerEdgeEffect(RecyclerView rv, byte orientation) {
        super();
        this.orientation = orientation;
        this.recyclerView = rv;
    }

    // Rotates and translates the canvas so the effect is drawn along the given edge.
    public static boolean drawEdge(Canvas canvas, RecyclerView recyclerView, int direction, EdgeEffect edgeEffect) {
        if (edgeEffect.isFinished()) {
            return false;
        }
        int negativeWidth = -recyclerView.getWidth();
        // Saving and then restoring to this count keeps the rotation and translation from leaking
        // into later drawing on the same canvas.
        int save = canvas.save();
        // With clip to padding the glow is shifted inward by the padding on the edge it is drawn
        // against.
        boolean clipToPadding = recyclerView.getLayoutManager().getClipToPadding();
        if (direction != 0) {
            if (direction != 1) {
                if (direction != 2) {
                    if (direction == 3) {
                        canvas.rotate(180.0f);
                        if (clipToPadding) {
                            canvas.translate(negativeWidth + recyclerView.getPaddingRight(), (-recyclerView.getHeight()) + recyclerView.getPaddingBottom());
                        } else {
                            canvas.translate(negativeWidth, -recyclerView.getHeight());
                        }
                    }
                } else {
                    canvas.rotate(90.0f);
                    if (clipToPadding) {
                        canvas.translate(recyclerView.getPaddingTop(), negativeWidth + recyclerView.getPaddingRight());
                    } else {
                        canvas.translate(0.0f, negativeWidth);
                    }
                }
            } else if (clipToPadding) {
                canvas.translate(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop());
            }
        } else {
            canvas.rotate(-90.0f);
            if (clipToPadding) {
                canvas.translate((-recyclerView.getHeight()) + recyclerView.getPaddingTop(), recyclerView.getPaddingLeft());
            } else {
                canvas.translate(-recyclerView.getHeight(), 0.0f);
            }
        }
        // EdgeEffect.draw returns true while the effect still needs more frames, and callers use
        // that value to keep repainting.
        boolean draw = edgeEffect.draw(canvas);
        canvas.restoreToCount(save);
        return draw;
    }

    public final int mapDirection(int direction) {
        // Orientation 0 maps side 0 to the left code 0 and side 1 to the right code 2, and any
        // other orientation maps them to top 1 and bottom 3. Other sides go to
        // Failures.invalidArgument.
        switch (orientation) {
            case 0:
                if (direction != 0) {
                    if (direction == 1) {
                        return 2;
                    }
                    Failures.invalidArgument();
                }
                return 0;

            default:
                if (direction != 0) {
                    if (direction == 1) {
                        return 3;
                    }
                    Failures.invalidArgument();
                    return 0;
                }
                return 1;
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, ListState state) {
        boolean invalidate = false;
        if (this.startEdge != null) {
            invalidate = false | drawEdge(c, parent, startOffset, this.startEdge);
        }
        if (this.endEdge != null) {
            invalidate |= drawEdge(c, parent, endOffset, this.endEdge);
        }
        // Posting on the animation frame keeps a running glow moving until neither effect asks for
        // more.
        if (invalidate) {
            parent.postInvalidateOnAnimation();
        }
    }

    public final void releaseEdges() {
        boolean invalidate = false;
        if (this.startEdge != null) {
            this.startEdge.onRelease();
            // After onRelease, a repaint is posted when either effect reports itself finished.
            invalidate = this.startEdge.isFinished();
        }
        if (this.endEdge != null) {
            this.endEdge.onRelease();
            invalidate |= this.endEdge.isFinished();
        }
        if (invalidate) {
            this.recyclerView.postInvalidateOnAnimation();
        }
    }

    public static void updateEdgeSize(RecyclerView recyclerView, EdgeEffect edgeEffect, int direction) {
        int measuredWidth = recyclerView.getMeasuredWidth();
        int measuredHeight = recyclerView.getMeasuredHeight();
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            int paddingRight = measuredWidth - (recyclerView.getPaddingRight() + recyclerView.getPaddingLeft());
            measuredHeight -= recyclerView.getPaddingBottom() + recyclerView.getPaddingTop();
            measuredWidth = paddingRight;
        }
        // Negative sizes, from padding larger than the view, clamp to 0.
        int max = Math.max(0, measuredWidth);
        int max2 = Math.max(0, measuredHeight);
        if (direction == 0 || direction == 2) {
            // Vertical edges are drawn rotated, so width and height swap
            int swapped = max;
            max = max2;
            max2 = swapped;
        }
        // For example, a 1080 by 1920 view with 16 padding on each side and clip to padding yields
        // 1048 by 1888, and for codes 0 or 2 setSize receives 1888 by 1048.
        edgeEffect.setSize(max, max2);
    }
}
