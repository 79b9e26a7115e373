/*
 * Wraps an Android Handler to post runnables and to send and remove messages. It also hands out
 * PooledMessage wrappers from a shared static list: obtain takes the last wrapper under the list's
 * lock, or creates a new one when the list is empty. obtainMessage then fills that wrapper with a
 * Handler message.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MessagePoster {

    public static final ArrayList pool = new ArrayList(50);

    public final Handler handler;

    public MessagePoster(Handler handler) {
        this.handler = handler;
    }

    public static PooledMessage obtain() {
        ArrayList pool = MessagePoster.pool;
        PooledMessage message;
        synchronized (pool) {
            message = pool.isEmpty() ? new PooledMessage() : (PooledMessage) pool.remove(pool.size() - 1);
        }
        return message;
    }

    public final PooledMessage obtainMessage(int what, Object obj) {
        PooledMessage pooled = obtain();
        Handler handler = this.handler;
        pooled.message = handler.obtainMessage(what, obj);
        return pooled;
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    public final void cancel(int what) {
        boolean valid;
        if (what != 0) {
            valid = true;
        } else {
            valid = false;
        }

        // cancel requires a nonzero code: a code of 0 reaches the argument check as false before
        // removeMessages runs.
        Preconditions2.checkArgument(valid);
        handler.removeMessages(what);
    }

    public final void sendEmpty(int what) {
        handler.sendEmptyMessage(what);
    }
}
