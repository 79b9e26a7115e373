package scoring;

import java.util.ArrayList;

/**
 * The running lesson's score. Statics: totalMid is the hit status (1: a two-note chord was just
 * hit, 2: the last note was a repeat or a late second note of a chord, 0 otherwise), totalLow the
 * error count, bonusActive whether the current step has two notes, scoreVersion the index of the
 * lesson line the next timing is taken from, lessonRunning and countEnabled whether errors are
 * counted (with the played string checked too), lowHits/midHits the fret and string just played
 * and highHits/maxHits the fret and string the lesson expects. Instance: the timing of the last
 * press (startTime, the player's gap; endTime, the lesson's gap; elapsed, the time of the last
 * press) and the points, multiplier (earned) against lastUpdate (possible).
 */
public final class ScoreCounter {
    /** Points for a note played exactly in time. */
    public static final double MAX_POINTS = 10000.0;

    public static int totalMid;
    public static int totalLow;
    public static boolean bonusActive;
    public static int scoreVersion;
    public static boolean lessonRunning;
    public static boolean countEnabled;
    public static int lowHits;
    public static int midHits;
    public static int maxHits;
    public static int highHits;

    public long endTime;
    public boolean finished;
    public long elapsed;
    public long startTime;
    public final ArrayList<Double> scoreHistory = new ArrayList<>();
    public float multiplier;
    public long lastUpdate;
    public final ArrayList<Long> timeHistory = new ArrayList<>();

    /**
     * Points for a note played deviationPercent off the lesson's timing: MAX_POINTS at 0, falling
     * in a straight line to 0 at 100 percent or more. best gives the points of a perfect note.
     */
    public double scoreFor(double deviationPercent, boolean best) {
        if (best) {
            return MAX_POINTS;
        }
        return MAX_POINTS * Math.max(0.0, 1.0 - Math.abs(deviationPercent) / 100.0);
    }

    /** The points earned so far as a percentage of those possible. */
    public float percent() {
        return lastUpdate == 0 ? 0f : multiplier * 100f / lastUpdate;
    }

    /** Clears the statics for a new lesson. */
    public static void reset() {
        totalMid = 0;
        totalLow = 0;
        bonusActive = false;
        scoreVersion = 1;
        lowHits = 0;
        midHits = 0;
        maxHits = 0;
        highHits = 0;
    }
}
