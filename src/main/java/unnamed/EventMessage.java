/*
 * Holds a message with a bit field and two sub-messages, and registers its shared default instance
 * with LiteMessage when the class loads; dispatch answers numbered framework requests.
 */
package unnamed;

public final class EventMessage extends LiteMessage implements LiteMessageView {
   private static final EventMessage DEFAULT_INSTANCE = new EventMessage();
   private int bitField;
   private EventPrimary primary;
   private EventSecondary secondary;

   static {
      LiteMessage.registerDefault(EventMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dispatch(int method, LiteMessage arg) {
      // Codes shift down by one: 1 gives the byte 1, 3 a MessageInfoTable over the default
      // instance, 4 a new message, 5 a builder and 6 the default instance; 2 and any other code
      // give null.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 2:
            Object[] fields = new Object[]{"", "", ""};
            EventMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfoTable(
               defaultInstance, "", fields
            );
         case 3:
            return new EventMessage();
         case 4:
            return new EventMessageBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }
}
