/*
 * Byte-array-backed ByteString that reads, compares, hashes, decodes and writes its bytes starting
 * at getOffsetIntoBytes. That method returns 0 here but is overridable, so a subclass can view a
 * slice of the same array. equals checks sizes and cached hashes before bytes. substring and
 * iteration hand the array to BoundedByteString and ByteStringIterator.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

public class LiteralByteString extends ByteString {
    public final byte[] bytes;

    public LiteralByteString(byte[] bArr) {
        // equals treats a hash of 0 as not yet known.
        hash = 0;
        // getClass throws NullPointerException on a null array before it is stored.
        bArr.getClass();
        this.bytes = bArr;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString) || size() != ((ByteString) obj).size()) {
            return false;
        }
        // Two empty strings are equal without further checks.
        if (size() == 0) {
            return true;
        }
        boolean z = obj instanceof LiteralByteString;
        if (!z) {
            // Other ByteString kinds decide equality themselves, with this as the argument.
            return obj.equals(this);
        }
        LiteralByteString other = (LiteralByteString) obj;
        int i = this.hash;
        int i2 = other.hash;
        // Differing nonzero cached hashes prove inequality without a scan. If either hash is 0 or
        // they match, the bytes are compared one by one from each side's offset.
        if (i == 0 || i2 == 0 || i == i2) {
            int size = size();
            if (size <= other.size()) {
                if (size <= other.size()) {
                    byte[] bArr = other.bytes;
                    int end = getOffsetIntoBytes() + size;
                    int thisIndex = getOffsetIntoBytes();
                    int otherIndex = other.getOffsetIntoBytes();
                    while (thisIndex < end) {
                        if (this.bytes[thisIndex] != bArr[otherIndex]) {
                            return false;
                        }
                        thisIndex++;
                        otherIndex++;
                    }
                    return true;
                }
                StringBuilder s = StringBuilders.build(size, "Ran off end of other: 0, ", ", ");
                RangeErrors.appendAndThrow(other.size(), s);
                return false;
            }
            RangeErrors.lengthTooLarge(size, size());
            return false;
        }
        return false;
    }

    @Override
    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    public int getOffsetIntoBytes() {
        return 0;
    }

    @Override
    public final Iterator iterator() {
        return new ByteStringIterator(this);
    }

    @Override
    public final boolean isValidUtf8() {
        int offset = getOffsetIntoBytes();
        int size = size() + offset;
        return Utf8Validator.PROCESSOR.isValid(offset, size, this.bytes);
    }

    @Override
    public final CodedInput newCodedInput() {
        int offset = getOffsetIntoBytes();
        int size = size();
        return CodedInput.newInstance(bytes, offset, size, true);
    }

    @Override
    public final int partialHash(int i, int i2) {
        int offset = getOffsetIntoBytes();
        Charset charset = Encodings.DEFAULT_CHARSET;
        // Folds the first i2 bytes from the offset into the running hash as i*31 plus the signed
        // byte; for example, starting at 1 with bytes 2 and -1 gives 33, then 1022.
        for (int i3 = offset; i3 < offset + i2; i3++) {
            i = (i * 31) + this.bytes[i3];
        }
        return i;
    }

    @Override
    public final ByteString substring(int i) {
        // checkRange yields the length of 0..i; a zero length returns the shared EMPTY instance
        // instead of a new object.
        int length = ByteString.checkRange(0, i, size());
        if (length == 0) {
            return ByteString.EMPTY;
        }
        return new BoundedByteString(this.bytes, getOffsetIntoBytes(), length);
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public final String toString(Charset charset) {
        int offset = getOffsetIntoBytes();
        int size = size();
        byte[] bArr = this.bytes;
        return new String(bArr, offset, size, charset);
    }

    @Override
    public final void writeTo(ByteOutput output) throws IOException {
        output.write(getOffsetIntoBytes(), size(), this.bytes);
    }
}
