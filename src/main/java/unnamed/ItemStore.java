/*
 * Declares storage for cached entries held in a HashMap: an existence check, deletion, uid-based
 * initialization, loading with an id-to-key SparseArray, full or changed-only writes, and
 * per-entry update and remove callbacks.
 */
package unnamed;

import android.util.SparseArray;

import androidx.media3.database.DatabaseIOException;

import java.io.IOException;
import java.util.HashMap;

public interface ItemStore {
    void onRemove(CachedEntry entry);

    boolean exists() throws DatabaseIOException;

    void storeAll(HashMap entries) throws IOException;

    void initialize(long uid);

    void storeChanges(HashMap entries) throws IOException;

    void onUpdate(CachedEntry entry, boolean removed);

    void load(HashMap entries, SparseArray idToKey) throws IOException;

    void delete() throws DatabaseIOException;
}
