/*
 * Holds shared drag-and-swipe helpers for RecyclerView items. Direction flags are converted
 * between relative and absolute forms with bit shifts. The item being dragged is drawn raised
 * above its siblings, and its previous elevation is stored in a view tag. clearItemView puts that
 * elevation back and resets the translation. Edge auto-scroll speed is computed from how far the
 * item sticks out and how long scrolling has run, with a per-frame cap loaded lazily from
 * resources. Subclasses decide drop targets.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public abstract class ItemTouchCallback {
   public static final EasingInterpolator dragInterpolator = new EasingInterpolator((byte)1);
   public static final EasingInterpolator scrollInterpolator = new EasingInterpolator((byte)2);
   /**
    * A value of -1 means the cap has not been read yet. interpolateScrollSpeed loads it once from
    * the dimension resource and caches it here.
    */
   public int maxDragScrollPerFrame = -1;

   // Moves the direction bits selected by 0x303030 two places down; a non-zero layout direction shifts them one more.
   public static int convertToRelativeDirection(int flags, int layoutDirection) {
      // Example: with layout direction 0, bit 0x10 moves to 0x4 and bit 0x20 to 0x8. With a
      // non-zero direction, 0x10 goes to 0x8 and 0x20 to 0x4, so the two bits swap.
      int masked = flags & 0x303030;
      if(masked == 0) {
         return flags;
      } else {
         int result = flags & ~masked;
         if(layoutDirection == 0) {
            flags = result | masked >> 2;
         } else {
            result |= masked >> 1 & ~0x303030;
            flags = masked >> 1 & 0x303030;
            flags = result | flags >> 2;
         }

         return flags;
      }
   }

   // Moves the direction bits selected by 0xc0c0c two places up; a non-zero layout direction shifts them one more.
   public static int convertToAbsoluteDirection(int flags, int layoutDirection) {
      // Example: with direction 0, 0x4 becomes 0x10 and 0x8 becomes 0x20. With a non-zero
      // direction, 0x4 becomes 0x20 and 0x8 becomes 0x10, which undoes convertToRelativeDirection.
      int masked = flags & 789516;
      if(masked == 0) {
         return flags;
      } else {
         int result = flags & ~masked;
         if(layoutDirection == 0) {
            flags = result | masked << 2;
         } else {
            result |= masked << 1 & ~789516;
            flags = masked << 1 & 789516;
            flags = result | flags << 2;
         }

         return flags;
      }
   }

   public static void drawItemView(RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive) {
      View itemView = holder.itemView;
      // The elevation is raised only on the first active draw, when no previous value is tagged
      // yet, so the original is saved once and not overwritten by the raised value.
      if(isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
         WeakHashMap views = ViewCompatState.views;
         Float originalElevation = Float.valueOf(itemView.getElevation());
         int childCount = recyclerView.getChildCount();
         float maxElevation = 0.0F;

         // Scans every other child for the highest elevation, so the dragged item is placed
         // exactly 1 above it.
         for(int index = 0; index < childCount; ++index) {
            View child = recyclerView.getChildAt(index);
            if(child != itemView) {
               views = ViewCompatState.views;
               float elevation = child.getElevation();
               float highest = maxElevation;
               if(elevation > maxElevation) {
                  highest = elevation;
               }

               maxElevation = highest;
            }
         }

         itemView.setElevation(maxElevation + 1.0F);
         itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
      }

      itemView.setTranslationX(dX);
      itemView.setTranslationY(dY);
   }

   public final int interpolateScrollSpeed(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, long msSinceStartScroll) {
      int maxScroll = this.maxDragScrollPerFrame;
      int maxScrollPerFrame = maxScroll;
      if(maxScroll == -1) {
         maxScroll = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
         this.maxDragScrollPerFrame = maxScroll;
         maxScrollPerFrame = maxScroll;
      }

      int absOutOfBounds = Math.abs(viewSizeOutOfBounds);
      int direction = (int)Math.signum((float)viewSizeOutOfBounds);
      // The overshoot is taken as a fraction of the view size, capped at 1. For example, 50 out of
      // 100 gives 0.5 before scrollInterpolator shapes it.
      float outOfBoundsRatio = Math.min(1.0F, (float)absOutOfBounds * 1.0F / (float)viewSize);
      int cappedScroll = (int)((float)(direction * maxScrollPerFrame) * scrollInterpolator.getInterpolation(outOfBoundsRatio));
      float timeRatio;
      // Speed ramps up over the first 2000 ms of scrolling. After that the full time factor of 1
      // applies.
      if(msSinceStartScroll <= 2000L) {
         timeRatio = (float)msSinceStartScroll * 1.0F / 2000.0F;
      } else {
         timeRatio = 1.0F;
      }

      int value = (int)(dragInterpolator.getInterpolation(timeRatio) * (float)cappedScroll);
      // A result that rounds to zero is forced to one pixel in the overshoot's direction, so
      // scrolling never stalls. An overshoot of exactly 0 yields -1.
      if(value == 0) {
         if(viewSizeOutOfBounds > 0) {
            value = 1;
         } else {
            value = -1;
         }
      }

      return value;
   }

   public abstract boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);

   public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
      recyclerView.getClass();
      holder.getClass();
      // View type 1 gets no movement flags at all. Every other type gets the same fixed flag set.
      return holder.getItemViewType() == 1?0:196611;
   }

   public void onSelected(RecyclerView.ViewHolder holder) {
      holder.getClass();
   }

   public void clearItemView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
      View itemView = holder.itemView;
      int elevationTagId = R.id.item_touch_helper_previous_elevation;
      Object tag = itemView.getTag(elevationTagId);
      // Restores the elevation only if drawItemView stored a Float. The tag is cleared afterwards
      // either way, so the next drag saves a fresh value.
      if(tag instanceof Float) {
         float elevation = ((Float)tag).floatValue();
         WeakHashMap views = ViewCompatState.views;
         itemView.setElevation(elevation);
      }

      itemView.setTag(elevationTagId, (Object)null);
      itemView.setTranslationX(0.0F);
      itemView.setTranslationY(0.0F);
   }
}
