/*
 * Presents the keys of a map from keys to value collections as a set tied to a MultiMapHolder.
 * Queries go straight to the map or its key set, while removing a key also clears its values and
 * lowers the owner's totalSize by their count.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapKeySetView extends AbstractMultimapView {
    public final MultiMapHolder owner;
    public final Map map;

    public MapKeySetView(MultiMapHolder owner, Map map) {
        super((byte)1);
        this.owner = owner;
        // Throws NullPointerException for a null map before map is stored.
        map.getClass();
        this.map = (Map)map;
    }

    @Override
    public final void clear() {
        MapKeySetIterator iterator = (MapKeySetIterator) MapKeySetView.this.iterator();

        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    @Override
    public final boolean contains(Object value) {
        return this.map.containsKey(value);
    }

    @Override
    public final boolean containsAll(Collection other) {
        return this.map.keySet().containsAll(other);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || this.map.keySet().equals(other);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        Iterator inner = this.map.entrySet().iterator();
        return new MapKeySetIterator(this, inner);
    }

    @Override
    public final boolean remove(Object key) {
        // A key with three values is removed, its collection cleared and totalSize cut by 3,
        // giving true; an absent key, or one mapped to an empty collection, gives false.
        Collection valueCollection = (Collection)this.map.remove(key);
        int count = valueCollection == null ? 0 : valueCollection.size();
        if(valueCollection != null) {
            valueCollection.clear();
            this.owner.totalSize -= count;
        }

        return count > 0;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
