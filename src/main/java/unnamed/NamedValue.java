/*
 * Stores a name for a ValueBase, rejecting type 0 by throwing a NullPointerException.
 */
package unnamed;

public final class NamedValue extends ValueBase {
   public final String name;

   public NamedValue(int type, String name) {
      if(type == 0) {
         throw null;
      } else {
         this.name = name;
      }
   }
}
