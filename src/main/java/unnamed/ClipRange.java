/*
 * Holds a Clip with start and end long values, all kept in final fields set once by the
 * constructor.
 */
package unnamed;

public final class ClipRange {
   public final Clip clip;
   public final long start;
   public final long end;

   public ClipRange(Clip clip, long start, long end) {
      super();
      this.clip = clip;
      this.start = start;
      this.end = end;
   }
}
