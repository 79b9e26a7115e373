/*
 * Static shared registry for vertex buffers: the set of all registered buffers, plus lists of
 * retained, newly created and deletion-queued buffers, and a lock field that callers synchronize
 * on.
 */
package app.gl.buffers;

import java.util.ArrayList;
import java.util.HashSet;

public final class BufferRegistry {
    public static final HashSet<VertexBuffer> allBuffers = new HashSet<>();
    public static final ArrayList<VertexBuffer> retained = new ArrayList<>();
    public static final ArrayList<VertexBuffer> created = new ArrayList<>();
    public static final ArrayList<VertexBuffer> toDelete = new ArrayList<>();
    public static BufferRegistry lock = null;
}
