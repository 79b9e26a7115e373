/*
 * Holds mutable parse state plus two shared l74 values made by l74.a from ':' and '*'.
 */
package unnamed;

import java.util.ArrayList;

public final class RoutePatternParser {
    public int index;
    public final ArrayList items = new ArrayList();
    public byte state = 0;
    public static final l74 COLON_SPLITTER = l74.a(':');
    public static final l74 STAR_SPLITTER = l74.a('*');
}
