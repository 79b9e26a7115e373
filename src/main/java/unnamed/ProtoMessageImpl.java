/*
 * Message class whose shared default instance is registered with uw6 in the static block. o
 * answers numbered requests, such as building a fresh instance, a ProtoMessageBuilder or returning
 * the default.
 */
package unnamed;

public final class ProtoMessageImpl extends uw6 implements gy6 {
   private static final ProtoMessageImpl defaultInstance = new ProtoMessageImpl();
   private Object payload_;
   private int bitField0_ = 0;

   static {
      uw6.h(ProtoMessageImpl.class, defaultInstance);
   }

   @Override
   public final Object o(int method, uw6 other) {
      // The method number is offset by one: method 1 returns byte 1, and method 2 hits the default
      // and returns null.
      switch(method - 1) {
         case 0:
            return (byte)1;
         case 2:
            Object[] objects = {"", ""};
            return new wy6(defaultInstance, "", objects);
         case 3:
            return new ProtoMessageImpl();
         case 4:
            return new ProtoMessageBuilder(defaultInstance);
         case 5:
            return defaultInstance;
         default:
            return null;
      }
   }
}
