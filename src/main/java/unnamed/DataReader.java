package unnamed;

import java.io.IOException;

/** Reads values and bytes from an underlying source. */
public interface DataReader {

  /**
   * The length comes first, then the destination array.
   */
  int readInto(int length, byte[] data) throws IOException;

  int readInt() throws IOException;

  long skip(long bytes) throws IOException;

  short readShort() throws IOException;
}
