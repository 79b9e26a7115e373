/*
 * Wraps a uw6 message by passing it to the ow6 constructor and adds no members of its own.
 */
package unnamed;

public final class ProtoBuilder extends ow6 implements gy6 {
   public ProtoBuilder(uw6 message) {
      super(message);
   }
}
