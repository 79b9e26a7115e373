/*
 * Map view over another map that hides any entry under the null key from reads, while writes go
 * straight to the wrapped map. Lookups, size, emptiness and the key and entry sets treat the
 * null-key entry as absent, and hashing uses the filtered entries. Put, putAll, remove and clear
 * do not filter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullKeySkippingMap extends DelegatingObject implements Map {
    public final Map delegate;

    public NullKeySkippingMap(Map map) {
        this.delegate = map;
    }

    @Override
    public final Object delegate() {
        return delegate;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        return obj != null && delegate.containsKey(obj);
    }

    // Scans the values of the entries that are visible through this map.
    @Override
    public final boolean containsValue(Object obj) {
        Iterator iterator = entrySet().iterator();
        // Scans only the filtered entries, so a value stored solely under the null key is not
        // found.
        ReadOnlyIterator values = new EntryValueIterator(iterator);
        // A null argument matches the first null value; otherwise equals is called on the
        // argument, never on the stored values.
        if (obj == null) {
            do {
                if (!values.hasNext()) {
                    return false;
                }
            } while (values.next() != null);
        } else {
            do {
                if (!values.hasNext()) {
                    return false;
                }
            } while (!obj.equals(values.next()));
        }
        return true;
    }

    @Override
    public final Set entrySet() {
        return SetUtil.filter(delegate.entrySet(), new NonNullKeyPredicate((byte) 0));
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && MapUtil.mapEquals(obj, this);
    }

    @Override
    public final Object get(Object obj) {
        if (obj == null) {
            return null;
        }
        // The cast means every stored value is expected to be a List; any other type raises
        // ClassCastException here.
        return (List) delegate.get(obj);
    }

    @Override
    public final int hashCode() {
        return SetUtil.hashCodeOf(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        Map map = delegate;
        // For example, a delegate holding only null -> A counts as empty.
        return map.isEmpty() || (map.size() == 1 && map.containsKey(null));
    }

    @Override
    public final Set keySet() {
        return SetUtil.filter(delegate.keySet(), new NonNullKeyPredicate((byte) 1));
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        // A null key is stored too, but it then stays invisible to every read method.
        return delegate.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        delegate.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        return delegate.remove(obj);
    }

    @Override
    public final int size() {
        Map map = delegate;
        // Example: a delegate {null: A, "k": B} has size 2, and this map reports 1.
        return map.size() - (map.containsKey(null) ? 1 : 0);
    }

    @Override
    public final Collection values() {
        // The values of the entries that are visible through this map.
        ArrayList values = new ArrayList();
        for (Object entry : entrySet()) {
            values.add(((Map.Entry) entry).getValue());
        }
        return values;
    }
}
