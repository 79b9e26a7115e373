/*
 * Pairs a name with a list of items; the constructor stores both references as passed, without
 * copying or null checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedList {
  public static final int NONE;
  public final String name;
  public final List items;

  static {
    NONE = 0;
    Collections.unmodifiableList(new ArrayList());
  }

  public NamedList(String name, List items) {
    this.name = name;
    this.items = items;
  }
}
