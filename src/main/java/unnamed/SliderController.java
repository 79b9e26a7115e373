/*
 * A horizontal slider made of a LabelButton background with a SliderThumb child. Positions are
 * thumb-centre x values between minX = thumbSize/2 and maxX = width - thumbSize/2, and they map
 * linearly to a progress passed to eventListener. Any exception, including one from a null
 * eventListener, is swallowed after the thumb has moved.
 */
package unnamed;

public final class SliderController {
   public TouchListener eventListener;
   public final float maxX;
   public final float minX;
   public final LabelButton slider;
   public final SliderThumb thumb;
   public final float thumbSize;

   public SliderController(float x, float y, float width, float height, float thumbSize, Image background, Image thumbImage) {
      this.thumbSize = thumbSize;
      float halfThumb = thumbSize / 2.0F;
      this.minX = halfThumb;
      this.maxX = width - halfThumb;
      this.slider = new LabelButton(x, y, width, height, background, (byte)0);
      this.thumb = new SliderThumb(this, height / 2.0F + 0.0F - halfThumb, thumbSize, thumbSize, thumbImage, x);
      this.slider.addChild(this.thumb);
   }

   public final void setProgress(float position) {
      try {
         Sprite thumb = this.thumb;
         // Converts the centre position to the thumb's left edge; position is not clamped, so
         // values outside minX..maxX give a progress outside 0..1.
         float x = position - this.thumbSize / 2.0F;
         float y = thumb.y;
         thumb.x = x;
         thumb.y = y;
         float minX = this.minX;
         float progress = (position - minX) / (this.maxX - minX);
         this.eventListener.onValueChanged(progress);
      } catch (Exception e) {
      }
   }

   public final void setStep(int step) {
      int clamped;
      if (step < 0) {
         clamped = 0;
      } else {
         clamped = step;
         if (step > 10) {
            clamped = 10;
         }
      }

      try {
         float maxX = this.maxX;
         float minX = this.minX;
         float range = maxX - minX;
         // Width 100 and thumbSize 20 give minX 10 and maxX 90; step 5 gives 5 * 8 + 10 = 50, so
         // thumb.x is 40 and progress is 0.5.
         float position = (float)clamped * (range / 10.0F) + minX;
         Sprite thumb = this.thumb;
         float x = position - this.thumbSize / 2.0F;
         float y = thumb.y;
         thumb.x = x;
         thumb.y = y;
         this.eventListener.onValueChanged((position - minX) / range);
      } catch (Exception e) {
      }
   }
}
