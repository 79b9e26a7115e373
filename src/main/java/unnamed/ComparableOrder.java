/*
 * Compares two Comparable values in natural order when kind is 0 and in reverse for any other
 * kind. Two shared instances cover the two directions, and reversed() swaps between them instead
 * of building new ones.
 */
package unnamed;

import java.util.Comparator;

public final class ComparableOrder implements Comparator {
   public static final ComparableOrder NATURAL_ORDER = new ComparableOrder((byte)0);
   public static final ComparableOrder REVERSE_ORDER = new ComparableOrder((byte)1);
   public final byte kind;

   public ComparableOrder(byte kind) {
      this.kind = kind;
   }

   public final Comparator reversed() {
      byte kind = this.kind;
      ComparableOrder reverse = REVERSE_ORDER;
      Comparator result = reverse;
      // Any nonzero kind counts as reverse, so reversing such an instance yields NATURAL_ORDER.
      if (kind != 0) {
         result = NATURAL_ORDER;
      }

      return result;
   }

   public final int compare(Object first, Object second) {
      switch(this.kind) {
      case 0: {
         Comparable left = (Comparable)first;
         Comparable right = (Comparable)second;
         return left.compareTo(right);
      }
      default: {
         Comparable left = (Comparable)first;
         Comparable right = (Comparable)second;
         // Swapping the receiver and the argument inverts the sign of the natural comparison.
         return right.compareTo(left);
      }
      }
   }
}
