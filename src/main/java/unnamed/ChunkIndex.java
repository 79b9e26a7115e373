/*
 * Describes media as parallel per-chunk arrays and answers seek requests against them. The
 * constructor fixes the chunk count and total duration once. getSeekPoints finds a chunk start
 * time with SdkConstants.binarySearchFloor and returns one or two SeekEntry points built from the
 * matching times and byte offsets. The fields are public and final, so the arrays are the live
 * lookup tables used by every later query.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekIndex {
   public final int[] sizes;
   public final long durationUs;
   public final long[] offsets;
   public final long[] durationsUs;
   public final long[] timesUs;
   public final int length;

   public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
      this.sizes = sizes;
      this.offsets = offsets;
      this.durationsUs = durationsUs;
      this.timesUs = timesUs;
      // Only sizes.length decides the chunk count, so the offset, duration and time arrays are
      // indexed on the assumption that they are at least that long.
      int count = sizes.length;
      this.length = count;
      if(count > 0) {
         count -= 1;
         // The total is the last chunk's start plus its duration. For example, times {0,1000,2000}
         // with durations {1000,1000,500} give 2500.
         this.durationUs = durationsUs[count] + timesUs[count];
      } else {
         this.durationUs = 0L;
      }

   }

   @Override
   public final long getDurationUs() {
      return this.durationUs;
   }

   @Override
   public final boolean isSeekable() {
      return true;
   }

   @Override
   public final String toString() {
      int count = this.length;
      String sizesText = Arrays.toString(this.sizes);
      String offsetsText = Arrays.toString(this.offsets);
      String timesText = Arrays.toString(this.timesUs);
      return "ChunkIndex(length=" + count + ", sizes=" + sizesText + ", offsets=" + offsetsText + ", timeUs=" + timesText + ", durationsUs=" + Arrays.toString(this.durationsUs) + ")";
   }

   @Override
   public final SeekResult getSeekPoints(long timeUs) {
      long[] times = this.timesUs;
      int index = SdkConstants.binarySearchFloor(times, timeUs, true);
      long foundTimeUs = times[index];
      SeekEntry first = new SeekEntry(foundTimeUs, this.offsets[index]);
      // A second point is added only when the found start lies before the request and a later
      // chunk exists. If the search yields index 1 for 1500 with times {0,1000,2000}, the result
      // pairs (1000, offsets[1]) with (2000, offsets[2]); an exact hit or the last chunk repeats
      // the first point.
      if(foundTimeUs < timeUs && index != this.length - 1) {
         index += 1;
         SeekEntry second = new SeekEntry(times[index], this.offsets[index]);
         return new SeekResult(first, second);
      } else {
         return new SeekResult(first, first);
      }
   }
}
