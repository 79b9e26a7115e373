/*
 * Codec for Java arrays that collects elements into an ArrayList builder and converts it into an
 * array of the element class. getSize and insert work on that list, while iterator and getLength
 * work on the finished Object[]. The bare getClass() calls throw NullPointerException on null
 * arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ListArrayCodec extends CollectionCodec {
    public final ClassRef elementType;

    public final ArrayDescriptor descriptor;

    public ListArrayCodec(ClassRef eTypeCodec, ElementSerializer descriptor) {
        super(descriptor);
        elementType = eTypeCodec;
        // requireNonNull fails at construction if the element serializer has no descriptor, rather
        // than later during use.
        this.descriptor = new ArrayDescriptor(Objects.requireNonNull(descriptor.getDescriptor()), (byte)0);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object newBuilder(final Object collection) {
        throw null;
    }

    @Override
    public final Object toArray(Object collection) {
        collection.getClass();

        // Sizing the new array to the list lets toArray fill it in place, so three collected
        // Strings come back as a String[3] rather than an Object[].
        final var arrayInstance = java.lang.reflect.Array.newInstance(ClassRefs.toJavaClass(elementType), ((ArrayList)collection).size());
        arrayInstance.getClass();

        final var array = ((ArrayList)collection).toArray((Object[])arrayInstance);
        array.getClass();

        return array;
    }

    @Override
    public final Iterator iterator(Object collection) {
        collection.getClass();

        return new ArrayIterator((Object[])collection);
    }

    @Override
    public final int getSize(final Object collection) {
        collection.getClass();
        return ((ArrayList)collection).size();
    }

    @Override
    public final int getLength(Object collection) {
        collection.getClass();
        return ((Object[])collection).length;
    }

    @Override
    public final void insert(final int index, final Object builder, final Object element) {
        builder.getClass();
        
        ((ArrayList)builder).add(index, element);
    }
}
