/*
 * Represents a generic array type by its component type in two flavours chosen by kind. Kind 1
 * keeps the component exactly as passed. Any other kind requires it to be non-null and stores its
 * canonical form. Equality and printing delegate to TypeUtils for kind 0 and to TypeHelper
 * otherwise, while the accessor and the hash code treat all kinds alike.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class ArrayTypeImpl implements GenericArrayType {

   public final byte kind;
   public final Type componentType;

   public ArrayTypeImpl(Type componentType, byte kind) {
      this.kind = kind;
      // Only kind 1 skips both the null check and canonicalization, so a kind-1 instance can hold
      // a component that was never canonicalized.
      switch (kind) {
         case 1:
            this.componentType = componentType;
            break;
         default:
            Objects.requireNonNull(componentType);
            this.componentType = TypeUtils.canonicalize(componentType);
            break;
      }
   }

   @SuppressWarnings("NonFinalFieldReferenceInEquals")
   @Override
   public boolean equals(Object o) {
      // Kind 0 compares with TypeUtils.arrayEquals and every other kind with
      // TypeHelper.equalArrays, so equality follows the kind of the receiver.
      switch (kind) {
         case 0:
            return o instanceof GenericArrayType && TypeUtils.arrayEquals(this, (GenericArrayType)o);
         default:
            return o instanceof GenericArrayType && TypeHelper.equalArrays(this, (GenericArrayType)o);
      }
   }

   @Override
   public Type getGenericComponentType() {
      switch (kind) {
         default:
            return componentType;
         case 0:
            return componentType;
      }
   }

   @Override
   public int hashCode() {
      switch (kind) {
         default:
            return componentType.hashCode();
         case 1:
            return componentType.hashCode();
      }
   }

   @Override
   public String toString() {
      switch (kind) {
         case 0:
            return TypeUtils.typeName(componentType) + "[]";
         default:
            return TypeHelper.typeToString(componentType) + "[]";
      }
   }
}
