/*
 * A read-only set of map entries, backed by an entry array and a count, that points back to its
 * owning map. Iteration and array copying both go through the list view built by createAsList, so
 * they see entries in list order. Membership is decided by a lookup in the map, not by scanning
 * the array.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends FixedSet {
    public final transient FixedMap map;

    public final transient Object[] entries;

    public final transient int entryCount;

    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        return asList().copyIntoArray(i, objArr);
    }

    @Override
    public final Iterator iterator() {
        return immutableIterator();
    }

    /**
     * Returning true marks this set as a view onto state held by the map rather than a standalone
     * collection.
     */
    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ListIteratorImpl immutableIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.entryCount;
    }

    @Override
    public final FixedList createAsList() {
        return new EntryListView(this);
    }

    public ImmutableEntrySet(FixedMap fixedMap, Object[] objArr, int i) {
        this.map = fixedMap;
        this.entries = objArr;
        this.entryCount = i;
    }

    @Override
    public final boolean contains(Object obj) {
        // Only Map.Entry objects can match. For a map {a=1}, the entry a=1 matches because
        // map.get(a) equals 1, while a=2 and a=null do not, so a null value never matches.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
