/*
 * Looks up a Long for a string key by wrapping the key in a QueryBlock and running it against the
 * Database through CoroutineRunner.perform.
 */
package unnamed;

public final class CachedIdLookup {
    public final QueryAdapter counter;
    public final Database store;

    public CachedIdLookup(Database store) {
        this.store = store;
        this.counter = new QueryAdapter((byte) 1);
    }

    public final Long lookupId(String key) {
        QueryBlock query = new QueryBlock(key, (byte) 4);
        // The result is cast to Long, so the block must produce a Long or null.
        return (Long) CoroutineRunner.perform(this.store, true, false, query);
    }
}
