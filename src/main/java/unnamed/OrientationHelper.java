/*
 * Defines the axis-independent measurements a layout uses, such as decorated start, end and size
 * of a child, padding-adjusted bounds, and a child offset. createHelper builds an
 * AxisOrientationHelper for orientation 0 or 1 and rejects any other value. Each helper keeps the
 * layout manager it measures, a reusable Rect and lastTotalSpace, which starts at
 * Integer.MIN_VALUE.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class OrientationHelper {
   public int lastTotalSpace;
   public final androidx.recyclerview.widget.f layoutManager;
   public final Rect tmpRect;

   public OrientationHelper(androidx.recyclerview.widget.f layoutManager) {
      this.lastTotalSpace = Integer.MIN_VALUE;
      this.tmpRect = new Rect();
      this.layoutManager = layoutManager;
   }

   public static OrientationHelper createHelper(androidx.recyclerview.widget.f layoutManager, int orientation) {
      OrientationHelper helper;
      // Orientation 0 and 1 map to the byte codes 0 and 1 of AxisOrientationHelper. Any other
      // value reaches throwIllegalArgument, and null is returned if that call comes back.
      if(orientation != 0) {
         if(orientation != 1) {
            UtilityFactory.throwIllegalArgument("invalid orientation");
            helper = null;
         } else {
            helper = new AxisOrientationHelper(layoutManager, (byte)1);
         }
      } else {
         helper = new AxisOrientationHelper(layoutManager, (byte)0);
      }

      return helper;
   }

   public abstract int getDecoratedEnd(View view);

   public abstract int getDecoratedEndInOther(View view);

   public abstract int getDecoratedMeasurement(View view);

   public abstract int getDecoratedMeasurementInOther(View view);

   public abstract int getEnd();

   public abstract int getEndAfterPadding();

   public abstract int getEndPadding();

   public abstract int getMode();

   public abstract int getModeInOther();

   public abstract int getStartAfterPadding();

   public abstract int getTotalSpace();

   public abstract int getDecoratedStart(View view);

   public abstract int getDecoratedStartInOther(View view);

   public abstract void offsetChildren(int amount);
}
