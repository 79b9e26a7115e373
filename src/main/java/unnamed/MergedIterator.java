/*
 * Chains two iterators: it yields every element of first, then every element of second, and
 * hasNext is true while either has more. Mode 1 is chosen by the three-argument constructor and
 * wraps each element in a zzas: Integers from first become their decimal string, and Strings from
 * second are passed as is.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzae;
import com.google.android.gms.internal.measurement.zzas;

import java.util.Iterator;

public final class MergedIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;
    public final byte mode;

    public MergedIterator(Iterator it, Iterator it2) {
        this.mode = (byte) 0;
        this.first = it;
        this.second = it2;
    }

    /**
     * The zzae argument only selects mode 1; it is never stored.
     */
    public MergedIterator(zzae zzaeVar, Iterator it, Iterator it2) {
        this.mode = (byte) 1;
        this.first = it;
        this.second = it2;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.first.hasNext() || this.second.hasNext();
            default:
                return this.first.hasNext() || this.second.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        Iterator it = this.second;
        Iterator it2 = this.first;
        switch (this.mode) {
            case 0:
                // Once both are exhausted, the result depends on what second.next does when it has
                // nothing left.
                return it2.hasNext() ? it2.next() : it.next();
            default:
                if (it2.hasNext()) {
                    // This throws ClassCastException if first yields anything but an Integer, and
                    // the line below does the same if second yields a non-String.
                    return new zzas(((Integer) it2.next()).toString());
                }
                if (it.hasNext()) {
                    return new zzas((String) it.next());
                }
                // With both exhausted, IterationErrors.onExhausted is called, and null is returned
                // if that call returns normally.
                IterationErrors.onExhausted();
                return null;
        }
    }
}
