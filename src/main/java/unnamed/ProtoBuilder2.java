/*
 * Builder over a default instance passed to its parent; clone returns copyBuilder()'s result and
 * getDefaultInstanceForType returns the inherited defaultInstance.
 */
package unnamed;

public final class ProtoBuilder2 extends RollViewTarget implements DefaultInstanceSource {
   public ProtoBuilder2(com.google.crypto.tink.shaded.protobuf.d defaultInstance) {
      super(defaultInstance);
   }

   @Override
   public final Object clone() {
      return copyBuilder();
   }

   @Override
   public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
      return this.defaultInstance;
   }
}
