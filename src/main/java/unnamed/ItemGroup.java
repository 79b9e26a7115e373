/*
 * Plain holder pairing a title string with an untyped list of items.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemGroup {
    public String title;
    public ArrayList items;
}
