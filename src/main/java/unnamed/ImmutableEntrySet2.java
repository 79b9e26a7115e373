/*
 * Read-only entry view over a tz1 multimap. Membership looks up the key's collection in map.d(),
 * iteration walks an lz1 over the same map, and size reads the map's e field.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet2 extends qz1
{
    public final transient tz1 map;

    public ImmutableEntrySet2(tz1 multimap)
    {
        this.map = multimap;
    }

    @Override
    public final boolean contains(Object obj)
    {
        if ((obj instanceof Map.Entry))
        {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its key maps to a collection containing its value, e.g.
            // (k, v) is found when d() maps k to [u, v]; a non-entry object gives false.
            Collection collection = (Collection) map.d().get(key);
            return (collection != null) && collection.contains(value);
        }
        return false;
    }

    @Override
    public final jp4 n_3()
    {
        return new lz1(map);
    }

    @Override
    public final Iterator iterator()
    {
        return new lz1(map);
    }

    @Override
    public final boolean m()
    {
        return false;
    }

    @Override
    public final int size()
    {
        return this.map.e;
    }

    @Override
    public Object writeReplace()
    {
        return super.writeReplace();
    }
}
