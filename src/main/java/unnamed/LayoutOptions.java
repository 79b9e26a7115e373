/*
 * Groups shared sets of allowed keywords, each built with its entry count, with a per-instance
 * width, mode and count; the mode is narrowed to a byte.
 */
package unnamed;

import java.util.regex.Pattern;

public final class LayoutOptions {
  public static final Pattern WHITESPACE = Pattern.compile("\\s+");
  public static final ValueSet AUTO_NONE_VALUES = ValueSet.of(2, "auto", "none");
  public static final ValueSet DOT_SHAPE_VALUES = ValueSet.of(3, "dot", "sesame", "circle");
  public static final ValueSet FILL_VALUES = ValueSet.of(2, "filled", "open");
  public static final ValueSet LABEL_POSITION_VALUES = ValueSet.of(3, "after", "before", "outside");

  public final int width;
  public final byte mode;
  public final int count;

  public LayoutOptions(int width, int mode, int count) {
    this.width = width;
    // The cast keeps only the low 8 bits, so a mode of 300 is stored as 44.
    this.mode = (byte)mode;
    this.count = count;
  }
}
