/*
 * Presents one half of an interleaved array as an immutable list of count elements: get(i) reads
 * slot 2i, or slot 2i + 1 when the flag given at construction is non-zero. For example, with count
 * 3 and the flag set, get(2) reads slot 5.
 */
package unnamed;

import java.util.Objects;

public final class InterleavedEntryList extends ImmutableListBase {
    public final transient int count;
    public final transient Object[] interleaved;
    public final transient boolean keysFirst;

    public InterleavedEntryList(Object[] objArr, int i, int i2) {
        this.interleaved = objArr;
        this.keysFirst = i != 0;
        this.count = i2;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // An index outside 0 to count - 1 is rejected before the array is touched; a null in the
        // chosen slot throws NullPointerException.
        IndexChecks.checkElementIndex(i, this.count);
        Object obj = this.interleaved[(i << 1) + (this.keysFirst ? 1 : 0)];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // unnamed.ImmutableListBase
    public final boolean isPartialView() {
        return true;
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.count;
    }

    @Override // unnamed.ImmutableListBase
    public Object writeReplace() {
        return super.writeReplace();
    }
}
