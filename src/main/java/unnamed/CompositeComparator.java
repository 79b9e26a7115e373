/*
 * Provides a single Comparator whose ordering is chosen by the byte given to the constructor.
 * compare switches on that byte to pick among cases 0 to 28 plus a default, covering files, int
 * arrays, strings, views, map entries and app objects. Each instance holds only that fixed
 * selector, so one instance can serve any number of sorts. Callers must pass objects of the type
 * the chosen case casts to, or a ClassCastException follows.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public final class CompositeComparator implements Comparator {
    /**
     * Selector 0 orders files ascending by lastModified, so the oldest file comes first.
     */
    public static final CompositeComparator BY_LAST_MODIFIED = new CompositeComparator((byte) 0);
    /**
     * Read by every compare call: values 0 to 28 pick a case, and any other value falls to the
     * newest-first file order in the default.
     */
    public final byte type;

    public CompositeComparator(byte type) {
        this.type = type;
    }

    @Override
    public final int compare(Object t, Object t2) {
        int i;
        switch (type) {
            case 0: {
                File file = (File) t;
                File file2 = (File) t2;
                // The long timestamps are compared directly rather than subtracted into an int, so
                // a large gap cannot change the sign of the result.
                if (file.lastModified() == file2.lastModified()) {
                    return 0;
                } else if (file.lastModified() < file2.lastModified()) {
                    return -1;
                } else {
                    return 1;
                }
            }
            case 1: {
                // Subtracts the first elements, so {5, ...} against {2, ...} gives 3 and arrays
                // sort ascending by element 0.
                return ((int[]) t)[0] - ((int[]) t2)[0];
            }
            case 2: {
                String a = (String) t;
                String b = (String) t2;
                // Only positions from 4 up to the shorter length are scanned, so strings shorter
                // than 5 characters skip the loop and are ordered by length alone.
                int n = Math.min(a.length(), b.length());
                // The first four characters are not compared.
                for (i = 4; i < n; i++) {
                    char aF = a.charAt(i);
                    char bF = b.charAt(i);
                    if (aF != bF) {
                        // Collapses the character comparison to 1 or -1; a zero or positive result
                        // from Comparisons.compare gives 1.
                        return Comparisons.compare(aF, bF) >= 0 ? 1 : -1;
                    }
                }
                int aLength = a.length();
                int bLength = b.length();
                // When every scanned character matches, the shorter string sorts first: "abcdXY"
                // against "abcdXYZ" scans positions 4 and 5, finds them equal, and returns -1 on
                // length.
                if (aLength == bLength) {
                    return 0;
                }
                return aLength >= bLength ? 1 : -1;
            }
            case 3: {
                WeakHashMap map = ViewStateRegistry.viewMap;
                float left = ((View) t).getZ();
                float right = ((View) t2).getZ();
                // A higher Z value sorts first, so views are ordered from the top of the stack
                // down.
                if (left > right) {
                    return -1;
                } else if (left < right) {
                    return 1;
                } else {
                    return 0;
                }
            }
            case 4: {
                // t2 is read first, so items sort by descending rank.
                Integer rank = ((Rankable) (Item) t2).getRank();
                return rank.compareTo(Integer.valueOf(((Rankable) (Item) t).getRank()));
            }
            case 5: {
                // The arguments are swapped, so items sort by descending count.
                return Integer.valueOf(((Item) t2).getCount()).compareTo(Integer.valueOf(((Item) t).getCount()));
            }
            case 6: {
                // The holders are passed as t2 then t, giving descending order of the held
                // Comparable values.
                return CompareUtils.compareValues((Comparable) ((ValueHolder) t2).value, (Comparable) ((ValueHolder) t).value);
            }
            case 7: {
                // Ascending by name.
                return CompareUtils.compareValues(((Item) t).getName(), ((Item) t2).getName());
            }
            case 8: {
                // Same key as case 4 with t first, so items sort by ascending rank.
                Integer rank = ((Rankable) (Item) t).getRank();
                return rank.compareTo(Integer.valueOf(((Rankable) (Item) t2).getRank()));
            }
            case 9: {
                return CompareUtils.compareValues(((Item) t).getName(), ((Item) t2).getName());
            }
            case 10: {
                return Integer.valueOf(((Item) t2).getCount()).compareTo(Integer.valueOf(((Item) t).getCount()));
            }
            case 11: {
                // Descending by the held Number's intValue; any fractional part is dropped before
                // comparing.
                return Integer.valueOf(((Number) ((ValueHolder) t2).value).intValue()).compareTo(Integer.valueOf(((Number) ((ValueHolder) t).value).intValue()));
            }
            case 12: {
                ItemHolder a = (ItemHolder) t;
                ItemHolder b = (ItemHolder) t2;
                RecyclerView view = a.recyclerView;
                // A holder without a RecyclerView sorts after one that has it; the later keys
                // apply only when both have one or neither does.
                if ((view == null) != (b.recyclerView == null)) {
                    return view == null ? 1 : -1;
                } else if (a.immediate == b.immediate) {
                    // Among holders tied so far, higher velocity comes first: velocity 5 for a
                    // against 3 for b gives 3 - 5 = -2, so a sorts first. A smaller distance
                    // breaks a velocity tie.
                    int r = b.velocity - a.velocity;
                    if (r == 0) {
                        r = a.distance - b.distance;
                        if (r == 0) {
                            return 0;
                        }
                        return r;
                    }
                    return r;
                } else {
                    // Different immediate flags decide the order before velocity is looked at,
                    // with immediate holders first.
                    return a.immediate ? -1 : 1;
                }
            }
            case 13: {
                // The entries are passed as t2 then t, so map entries sort by descending Integer
                // value.
                return CompareUtils.compareValues((Integer) ((Map.Entry) t2).getValue(), (Integer) ((Map.Entry) t).getValue());
            }
            case 14: {
                // Ascending by the order field.
                return ((Priority) t).order - ((Priority) t2).order;
            }
            case 15: {
                float left = ((Animated) t).getDuration();
                float right = ((Animated) t2).getDuration();
                // A longer duration sorts first.
                if (left < right) {
                    return 1;
                } else if (left > right) {
                    return -1;
                } else {
                    return 0;
                }
            }
            case 16: {
                // Natural ordering of the objects themselves.
                return ((Comparable) t).compareTo((Comparable) t2);
            }
            case 17: {
                // Descending by intValue, the same key as case 11.
                return Integer.valueOf(((Number) ((ValueHolder) t2).value).intValue()).compareTo(Integer.valueOf(((Number) ((ValueHolder) t).value).intValue()));
            }
            case 18: {
                return Integer.valueOf(((Number) ((ValueHolder) t2).value).intValue()).compareTo(Integer.valueOf(((Number) ((ValueHolder) t).value).intValue()));
            }
            case 19: {
                return ((OrderedItem) t).order - ((OrderedItem) t2).order;
            }
            case 20: {
                // Ascending by Integer key.
                return CompareUtils.compareValues((Integer) ((Map.Entry) t).getKey(), (Integer) ((Map.Entry) t2).getKey());
            }
            case 21: {
                return CompareUtils.compareValues((Integer) ((Map.Entry) t).getKey(), (Integer) ((Map.Entry) t2).getKey());
            }
            case 22: {
                // Ascending by timestamp, so the oldest item comes first.
                return Long.valueOf(((TimestampedItem) t).getTimestamp()).compareTo(Long.valueOf(((TimestampedItem) t2).getTimestamp()));
            }
            case 23: {
                // Strings that are not numbers sort last.
                Integer first = StringNumbers.parseIntOrNull((String) t);
                // Two non-numeric strings tie with each other, and a string that parses to
                // Integer.MAX_VALUE ties with them too.
                Integer firstValue = first != null ? first.intValue() : Integer.MAX_VALUE;
                Integer second = StringNumbers.parseIntOrNull((String) t2);
                return firstValue.compareTo(Integer.valueOf(second != null ? second.intValue() : Integer.MAX_VALUE));
            }
            case 24: {
                // Ascending by key.
                return CompareUtils.compareValues(((KeyedItem) t).key, ((KeyedItem) t2).key);
            }
            case 25: {
                // Ascending by name.
                return CompareUtils.compareValues(((NamedValue) t).name, ((NamedValue) t2).name);
            }
            case 26: {
                // Ascending by top edge, so views sort from the top of the screen down.
                return ((View) t).getTop() - ((View) t2).getTop();
            }
            case 27: {
                // Ascending by the order field.
                return ((OrderedEntry) t).order - ((OrderedEntry) t2).order;
            }
            case 28: {
                // Ascending by rank.
                return ((RankedItem) t).rank - ((RankedItem) t2).rank;
            }
            default: {
                File file = (File) t;
                // Subtracts t's time from t2's, so files sort newest first, the reverse of case 0.
                // Only the sign of the long difference is used.
                long r = ((File) t2).lastModified() - file.lastModified();
                if (r == 0L) {
                    return 0;
                } else if (r < 0L) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }
}
