/*
 * An immutable byte sequence that copies its input on construction and on copy(), compares and
 * hashes by content, and prints as lowercase hex wrapped in "Bytes(...)".
 */
package unnamed;

import java.util.Arrays;

public final class HexBytes {
   public final byte[] bytes;

   public HexBytes(byte[] data, int length) {
      this.bytes = new byte[length];
      // System.arraycopy throws if length exceeds data.length, so callers must pass a length
      // within the array.
      System.arraycopy(data, 0, this.bytes, 0, length);
   }

   public static HexBytes wrap(byte[] data) {
      if (data != null) {
         int length = data.length;
         int copyLength = length;
         if (length > data.length) {
            copyLength = data.length;
         }

         return new HexBytes(data, copyLength);
      } else {
         Assertions.fail("data must be non-null");
         return null;
      }
   }

   public final byte[] copy() {
      byte[] source = this.bytes;
      byte[] copy = new byte[source.length];
      System.arraycopy(source, 0, copy, 0, source.length);
      return copy;
   }

   @Override
   public final boolean equals(Object other) {
      return !(other instanceof HexBytes) ? false : Arrays.equals(((HexBytes)other).bytes, this.bytes);
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(this.bytes);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(this.bytes.length << 1);
      byte[] source = this.bytes;
      int length = source.length;

      for(int index = 0; index < length; ++index) {
         // The mask removes sign extension; byte -1 gives 255, which prints as "ff", and byte 10
         // prints as "0a".
         int value = source[index] & 255;
         builder.append("0123456789abcdef".charAt(value / 16));
         builder.append("0123456789abcdef".charAt(value % 16));
      }

      return StringUtils.concat("Bytes(", builder.toString(), ")");
   }
}
