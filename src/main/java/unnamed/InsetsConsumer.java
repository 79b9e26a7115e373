/*
 * Abstract consumer of window insets. At construction it snapshots per-flag rect lists from an
 * InsetsProvider. setInsets stores margins per flag in a lazily built ten-slot array, and
 * applyInsets pushes them to the subclass hooks. Flags are the ten powers of two from 1 to 512,
 * each mapped to a slot by LibraryUtils.flagToIndex.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class InsetsConsumer {
    public InsetsMargins[] insets;
    public final InsetsProvider provider;
    /**
     * Ten entries, one per flag bit from 1 through 512, matching the loops below.
     */
    public final Rect[][] gestureRects = new Rect[10][];
    public final Rect[][] hiddenRects = new Rect[10][];

    public InsetsConsumer(InsetsProvider insetsProvider) {
        this.provider = insetsProvider;
        cacheRects(insetsProvider);
    }

    public final void applyInsets() {
        InsetsMargins[] insetsMarginsArr = this.insets;
        if (insetsMarginsArr != null) {
            // Slots 0 and 1 are read directly; a null entry falls back to the provider's own
            // insets for type 1 or 2, and the two are combined into the system insets.
            InsetsMargins insetsMargins = insetsMarginsArr[0];
            InsetsMargins insetsMargins2 = insetsMarginsArr[1];
            InsetsProvider insetsProvider = this.provider;
            InsetsMargins insetsMargins3 = insetsMargins2 == null ? insetsProvider.impl.getInsets(2) : insetsMargins2;
            setSystemInsets(InsetsMargins.combine(insetsMargins == null ? insetsProvider.impl.getInsets(1) : insetsMargins, insetsMargins3));
            // The gesture, stable and tappable hooks fire only when margins were set for flag 16,
            // 32 or 64.
            InsetsMargins insetsMargins4 = this.insets[LibraryUtils.flagToIndex(16)];
            if (insetsMargins4 != null) {
                onSystemGestureInsets(insetsMargins4);
            }
            InsetsMargins insetsMargins5 = this.insets[LibraryUtils.flagToIndex(32)];
            if (insetsMargins5 != null) {
                onStableInsets(insetsMargins5);
            }
            InsetsMargins insetsMargins6 = this.insets[LibraryUtils.flagToIndex(64)];
            if (insetsMargins6 != null) {
                onTappableElementInsets(insetsMargins6);
            }
        }
    }

    public void cacheRects(InsetsProvider insetsProvider) {
        for (int i2 = 1; i2 <= 512; i2 <<= 1) {
            List rectList = insetsProvider.impl.getRects(i2);
            int flagToIndex = LibraryUtils.flagToIndex(i2);
            Rect[] rectArr = (Rect[]) rectList.toArray(new Rect[rectList.size()]);
            this.gestureRects[flagToIndex] = rectArr;
            // Flag 8 gets gesture rects, but its hidden-rect slot stays null.
            if (i2 != 8) {
                List hiddenList = insetsProvider.impl.getHiddenRects(i2);
                Rect[] rectArr2 = (Rect[]) hiddenList.toArray(new Rect[hiddenList.size()]);
                this.hiddenRects[flagToIndex] = rectArr2;
            }
        }
    }

    public void onStableInsets(InsetsMargins insetsMargins) {
    }

    public void onSystemGestureInsets(InsetsMargins insetsMargins) {
    }

    public void onTappableElementInsets(InsetsMargins insetsMargins) {
    }

    public abstract InsetsProvider buildProvider();

    public abstract void setDisplayInsets(InsetsMargins insetsMargins);

    public void setInsets(int i2, InsetsMargins insetsMargins) {
        if (this.insets == null) {
            this.insets = new InsetsMargins[10];
        }
        // Every bit of the mask gets the same margins; for example, mask 3 stores them under flags
        // 1 and 2.
        for (int i3 = 1; i3 <= 512; i3 <<= 1) {
            if ((i3 & i2) != 0) {
                this.insets[LibraryUtils.flagToIndex(i3)] = insetsMargins;
            }
        }
    }

    public abstract void setSystemInsets(InsetsMargins insetsMargins);

    public InsetsConsumer() {
        this(new InsetsProvider());
    }
}
