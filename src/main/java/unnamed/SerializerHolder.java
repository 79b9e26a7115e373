/*
 * Holds one shared SerializerVariant built with code 23.
 */
package unnamed;

public abstract class SerializerHolder {
   public static final SerializerVariant serializer = new SerializerVariant((byte)23);
}
