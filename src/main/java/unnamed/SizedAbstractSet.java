/*
 * Abstract mutable set whose final size() delegates to computeSize, which subclasses implement
 * along with iterator. The int constructor ignores its argument.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;
import kotlin.jvm.internal.markers.KMutableSet;

public abstract class SizedAbstractSet extends AbstractSet implements Set, KMutableSet {
    public SizedAbstractSet() {
    }

    public abstract int computeSize();

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return computeSize();
    }

    public SizedAbstractSet(int marker) {
    }
}
