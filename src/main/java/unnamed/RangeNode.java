/*
 * Represents a range from start to end with a child map and a link to a next node. Its text form
 * is based on object identity.
 */
package unnamed;

import java.util.HashMap;

public final class RangeNode {
   public final HashMap children;
   public final int end;
   public RangeNode next;
   public int start;

   public RangeNode(int start, int end) {
      this.children = new HashMap(0);
      // Equal bounds are accepted. Only start greater than end fails.
      if(start > end) {
         Errors.fail();
         throw null;
      } else {
         this.start = start;
         this.end = end;
         this.next = null;
      }
   }

   @Override
   public final String toString() {
      int identityHash = System.identityHashCode(this);
      // The builder is sized for the four characters of "Node" plus the digits of the identity
      // hash.
      int length = String.valueOf(identityHash).length();
      return StringFormatter.appendAndBuild(new StringBuilder(length + 4), "Node", identityHash);
   }
}
