/*
 * Holds a copied segment list with an offset, a length and the end derived from them.
 */
package unnamed;

import java.util.List;

public final class TimedSegmentList {
    public final ReadOnlyList entries;
    public final long endUs;
    public final long offsetUs;
    public final long lengthUs;

    public TimedSegmentList(List segmentList, long offsetUs, long lengthUs) {
        this.entries = ReadOnlyList.copyOf(segmentList);
        this.offsetUs = offsetUs;
        this.lengthUs = lengthUs;
        // If either input equals -9223372036854775807, the end takes that value; otherwise it is
        // the sum, e.g. 1000 and 500 give 1500.
        this.endUs = (offsetUs == -9223372036854775807L || lengthUs == -9223372036854775807L) ? -9223372036854775807L : offsetUs + lengthUs;
    }
}
