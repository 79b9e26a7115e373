/*
 * Serializes Kotlin Short values through a single shared instance and a primitive descriptor named
 * kotlin.Short. deserialize boxes the decoded short. serialize accepts any Number and narrows it
 * with shortValue, so 70000 is written as 4464.
 */
package unnamed;

public final class ShortSerializer implements ValueSerializer {
   public static final ShortSerializer INSTANCE;
   public static final PrimitiveDescriptor descriptor;

   static {
      PrimitiveDescriptor shortDescriptor = new PrimitiveDescriptor("kotlin.Short", PrimitiveKinds.SHORT);
      descriptor = shortDescriptor;
      ShortSerializer serializer = new ShortSerializer();
      INSTANCE = serializer;
   }

   @Override
   public final Object deserialize(ValueDecoder decoder) {
      decoder.getClass();
      return Short.valueOf(decoder.decodeShort());
   }

   @Override
   public final TypeDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(ValueEncoder encoder, Object value) {
      short shortValue = ((Number)value).shortValue();
      encoder.getClass();
      encoder.encodeShort(shortValue);
   }
}
