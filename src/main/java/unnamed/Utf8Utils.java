/*
 * Computes the UTF-8 byte length of a string and packs partial multi-byte sequences into one int.
 * Picks a processor implementation when the class loads.
 */
package unnamed;

public abstract class Utf8Utils {
  public static final Utf8Processor utf8Processor;

  public static int encodedLength(String sequence) {
    int length = sequence.length();
    int i = 0;

    while (i < length && sequence.charAt(i) < 128) {
      i++;
    }

    // Each char starts at one byte through the string length, and later steps add only the extra
    // bytes.
    int utf8Length = length;

    while (true) {
      while (i < length) {
        char charAt = sequence.charAt(i);
        if (charAt < 2048) {
          // (127 - c) >>> 31 is 1 for chars 128 to 2047 and 0 below that, so 'é' (233) adds one
          // byte, for two in total.
          utf8Length += 127 - charAt >>> 31;
          i++;
        } else {
          int sequenceLength = sequence.length();

          // Continue from the first char that needs more than two bytes.
          for (int j = i; j < sequenceLength; j++) {
            char next = sequence.charAt(j);
            if (next < 2048) {
              utf8Length += 127 - next >>> 31;
            } else {
              // Chars from 2048 add two bytes, making three. A valid surrogate pair adds two here
              // and skips its low half, so the pair's two chars cost four bytes; a lone surrogate
              // throws.
              utf8Length += 2;
              if (next >= 55296 && next <= 57343) {
                int codePointAt = Character.codePointAt(sequence, j);
                if (codePointAt < 65536) {
                  throw new UnpairedSurrogateException(j, sequenceLength);
                }

                j++;
              }
            }
          }

          // The total can fall below the char count only if the int overflowed; the report adds
          // 2^32 to show the true length.
          if (utf8Length >= length) {
            return utf8Length;
          } else {
            ErrorReporter2.report(4294967296L + (long) utf8Length, "UTF-8 length does not fit in int: ");

            return 0;
          }
        }
      }

      if (utf8Length >= length) {
        return utf8Length;
      } else {
        ErrorReporter2.report(4294967296L + (long) utf8Length, "UTF-8 length does not fit in int: ");

        return 0;
      }
    }
  }

  public static int partialTwoByte(int b, int b2) {
    // Returns -1 unless b is at most -12 and b2 is at most -65. Otherwise b stays in the low byte
    // and b2 is XORed in from bit 8.
    return b <= -12 && b2 <= -65 ? b ^ b2 << 8 : -1;
  }

  public static int partialThreeByte(int b, int b2, int b3) {
    return b <= -12 && b2 <= -65 && b3 <= -65 ? b ^ b2 << 8 ^ b3 << 16 : -1;
  }

  public static int partialSequence(int start, int end, byte[] array) {
    byte b = array[start - 1];
    // The lead byte sits at start - 1, and remaining counts the bytes after it up to end; only 0,
    // 1 or 2 are handled.
    int remaining = end - start;
    if (remaining != 0) {
      if (remaining != 1) {
        if (remaining == 2) {
          return partialThreeByte(b, array[start], array[start + 1]);
        } else {
          Invariants.fail();
          return 0;
        }
      } else {
        return partialTwoByte(b, array[start]);
      }
    } else {
      return b <= -12 ? b : -1;
    }
  }

  static {
    Utf8Processor processor;
    // Mode 1 is chosen only on Android with Unsafe available and not disabled; otherwise mode 0 is
    // used.
    if (Platform.isAndroid && Platform.hasUnsafe && !UnsafeUtil.isDisabled()) {
      processor = new Utf8ProcessorImpl((byte) 1);
    } else {
      processor = new Utf8ProcessorImpl((byte) 0);
    }

    utf8Processor = processor;
  }
}
