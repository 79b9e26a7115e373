/*
 * Read-only ListIterator over positions 0 to size, where subclasses supply each element through
 * getElement. A cursor index moves forward on next and back on previous, and add and set always
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public abstract class BoundedListIterator extends ListIteratorImpl implements ListIterator {
    public final int size;
    public int index;

    public BoundedListIterator(int size, int index) {
        super((byte) 0);
        // The start index must lie in 0..size inclusive, so starting at size gives an iterator
        // already at its end.
        IndexChecks.checkPositionIndex(index, size);
        this.size = size;
        this.index = index;
    }

    public abstract Object getElement(int index);

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Returns the element at the cursor, then advances; from index 2, next returns element
            // 2 and leaves index 3, while previous from 3 returns element 2 again.
            return getElement(index++);
        } else {
            ErrorReporter2.noSuchElement();
            return null;
        }
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            return getElement(--index);
        } else {
            ErrorReporter2.noSuchElement();
            return null;
        }
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
