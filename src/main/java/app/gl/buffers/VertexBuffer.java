/*
 * Pairs a fixed-size int array and a MeshDrawer store with a GL buffer id, and registers each
 * instance in BufferRegistry under its lock when constructed. upload binds the id only when the
 * shared bound-buffer record differs, then sends the backing data once per needsUpload cycle.
 * release queues a retained buffer for deletion, or drops a buffer that is still only in the
 * created list.
 */
package app.gl.buffers;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL11;

import ml.GlBindingState;
import ml.MeshDrawer;

public abstract class VertexBuffer {

    public static final int[] scratchIds = new int[1];

    public int bufferId = -1;
    public boolean needsUpload = true;
    public final int[] values;
    public final int usage = GL11.GL_STATIC_DRAW;
    public boolean active = true;
    public final MeshDrawer backing;
    public boolean pending;

    public VertexBuffer(int size) {
        values = new int[size];
        backing = new MeshDrawer(size);
        synchronized (BufferRegistry.lock) {
            if (BufferRegistry.allBuffers.contains(this)) {
                BufferRegistry.toDelete.remove(this);
            } else {
                BufferRegistry.allBuffers.add(this);
                BufferRegistry.created.add(this);
            }
        }
    }

    public final void upload(GL11 gl) {
        int id = this.bufferId;
        // An id of -1 means no GL buffer has been assigned yet, so nothing is bound or sent.
        if (id == -1) {
            return;
        }
        // GlBindingState records the last bound id, so the bind call is skipped when this buffer
        // is already bound.
        if (GlBindingState.boundBuffer != id) {
            GlBindingState.boundBuffer = id;
            gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, id);
        }
        if (needsUpload) {
            // Cleared before sending, so later calls skip the upload until something sets the flag
            // again.
            needsUpload = false;
            synchronized (this) {
                Buffer data = backing.data;
                int usage = this.usage;
                gl.glBufferData(GL11.GL_ARRAY_BUFFER, data.capacity(), data, usage);
            }
        }
    }

    // Queues the buffer for deletion if it is retained, otherwise drops it from the registry.
    public final void release() {
        synchronized (BufferRegistry.lock) {
            if (BufferRegistry.allBuffers.contains(this)) {
                if (BufferRegistry.retained.contains(this)) {
                    BufferRegistry.toDelete.add(this);
                } else if (BufferRegistry.created.remove(this)) {
                    BufferRegistry.allBuffers.remove(this);
                }
            }
        }
    }
}
