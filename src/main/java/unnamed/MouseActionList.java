/*
 * Read-only list view whose size follows the wrapped IntListView and whose get translates each
 * stored int into a MouseAction. source must be an IntArrayList, or get throws ClassCastException.
 */
package unnamed;

import java.util.AbstractList;

/** List view that maps the int values of {@link IntListView} to {@link MouseAction}. */
public final class MouseActionList extends AbstractList {
  public final IntListView source;

  public MouseActionList(IntListView source) {
    this.source = source;
  }

  @Override
  public Object get(int index) {
    MouseAction value;
    // Each code from 0 to 10 maps to one action, with 10 giving MOUSE_LEFT_CLICK. Any other code,
    // such as 11 or -1, reaches default and ends as UNRECOGNIZED, so get never returns null.
    switch (((IntArrayList) source).getInt(index)) {
      case 0: {
        value = MouseAction.MOUSE_ACTION_UNSPECIFIED;
        break;
      }
      case 1: {
        value = MouseAction.MOUSE_RIGHT_CLICK;
        break;
      }
      case 2: {
        value = MouseAction.MOUSE_TERTIARY_CLICK;
        break;
      }
      case 3: {
        value = MouseAction.MOUSE_FORWARD_CLICK;
        break;
      }
      case 4: {
        value = MouseAction.MOUSE_BACK_CLICK;
        break;
      }
      case 5: {
        value = MouseAction.MOUSE_SCROLL_UP;
        break;
      }
      case 6: {
        value = MouseAction.MOUSE_SCROLL_DOWN;
        break;
      }
      case 7: {
        value = MouseAction.MOUSE_MOVEMENT;
        break;
      }
      case 8: {
        value = MouseAction.MOUSE_LEFT_DRAG;
        break;
      }
      case 9: {
        value = MouseAction.MOUSE_RIGHT_DRAG;
        break;
      }
      case 10: {
        value = MouseAction.MOUSE_LEFT_CLICK;
        break;
      }
      default: {
        value = null;
      }
    }

    if (value == null) {
      value = MouseAction.UNRECOGNIZED;
    }

    return value;
  }

  @Override
  public int size() {
    return source.size();
  }
}
