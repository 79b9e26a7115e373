/*
 * Abstract random-access list base that passes false to the BaseList constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class BaseImmutableList extends BaseList implements RandomAccess, ListLike {
    protected BaseImmutableList() {
        super(false);
    }
}
