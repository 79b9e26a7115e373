/*
 * Abstract list base marked RandomAccess; it passes false to its dramerex.j superclass
 * constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class ImmutableRandomAccessList extends dramerex.j implements RandomAccess, ModifiableList {
    protected ImmutableRandomAccessList() {
        super(false);
    }
}
