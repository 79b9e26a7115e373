/*
 * Serializes Long values as a primitive named "kotlin.Long": values are written with encodeLong
 * and read back with decodeLong as a boxed Long.
 */
package unnamed;

public final class LongSerializer implements ValueSerializer {

    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor descriptor;
    static {
        PrimitiveDescriptor he = new PrimitiveDescriptor("kotlin.Long",
                (PrimitiveKind)PrimitiveKind.LONG);
        descriptor = he;
    }

    @Override
    public final IndexedSource getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object object) {
        // Any Number is accepted, not only Long, and narrowed with longValue, so an Integer 5 is
        // written as 5L.
        encoder.encodeLong(((Number) object).longValue());
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        long l = decoder.decodeLong();
        Long l0 = Long.valueOf(l);
        return l0;
    }

}
