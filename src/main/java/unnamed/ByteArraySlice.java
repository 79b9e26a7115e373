package unnamed;

/**
 * A view over part of a shared array. The bytes are not copied, so writes to the array show
 * through the slice.
 */
public final class ByteArraySlice extends ByteSequence {
  /** The array backing this slice. */
  public final byte[] bytes;

  /** The offset in {@code bytes} where the data for this slice begins. */
  public final int offset;

  /** The total number of bytes in this slice. */
  public final int length;

  public ByteArraySlice(byte[] bytes, int offset, int length) {
    super();
    // The range is validated before any field is assigned; a bad range never produces an object.
    ByteSequence.checkRange(offset, offset + length, bytes.length);

    this.bytes = bytes;
    this.offset = offset;
    this.length = length;
  }

  // =================================================================
  // Implementation of ByteSequence.

  @Override
  public final byte byteAt(int index) {
    // The index is relative to offset; callers keep it below length.
    return bytes[offset + index];
  }

  @Override
  public final int partialHash(int h, int start) {
      return ByteHashing.partialHash(h, offset, start, bytes);
  }

  @Override
  public final int size() {
    return length;
  }

  // =================================================================
  // ByteSequence-specific methods

  @Override
  public final ByteSequence substring(int beginIndex, int endIndex) {
    final int substringLength =
        ByteSequence.checkRange(beginIndex, endIndex, length);

    // An empty range returns the shared EMPTY instance instead of a new zero-length slice.
    return substringLength == 0
        ? ByteSequence.EMPTY
        : new ByteArraySlice(bytes, offset + beginIndex, substringLength);
  }

  @Override
  public final void copyTo(int count, byte[] target) {
    // Copies count bytes from the slice start into target, starting at position 0.
    System.arraycopy(bytes, offset, target, 0, count);
  }

  @Override
  public final void writeTo(ByteOutput output) {
    output.write(offset, length, bytes);
  }

  /**
   * Compares the bytes of this slice with the leading bytes of another sequence. Sequences that
   * are neither literal nor sliced do the comparison themselves.
   *
   * @param other what to compare with
   * @return true for equality of the compared bytes, else false.
   */
  @Override
  public final boolean equalsOther(ByteSequence other) {
    boolean isLiteral = other instanceof LiteralBytes;
    // Sequences of any other kind are asked to compare from their side.
    if (!isLiteral && !(other instanceof ByteArraySlice)) {
      return other.equalsOther(this);
    }
    // A slice longer than the other sequence can never match its leading bytes.
    if (length > other.size()) {
      LengthChecks.failTooLong(length);
      return false;
    }
    if (length > other.size()) {
      final StringBuilder message = IdGenerator.newMessage(length, "Ran off end of other: 0, ", ", ");
      Assertions.fail(other.size(), message);
      return false;
    }
    // A literal is compared from its index 0, this slice from its offset, over this slice's
    // length.
    if (isLiteral) {
      return ByteSequence.rangeEquals(bytes, offset, 0, ((LiteralBytes) other).bytes, length);
    }
     if (other instanceof ByteArraySlice) {
      final ByteArraySlice that = (ByteArraySlice) other;
      return ByteSequence.rangeEquals(bytes, offset, that.offset, that.bytes, length);
    }
      return other.substring(0, length).equals(substring(offset, offset + length));
  }
}
