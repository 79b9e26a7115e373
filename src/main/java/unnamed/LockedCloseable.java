/*
 * Wraps a delegate so that closing it also commits a cache editor. The first close runs both steps
 * once, and later or concurrent calls return early.
 */
package unnamed;

public final class LockedCloseable extends nk1 {
    public final SessionLock owner;
    public final SessionState state;

    public LockedCloseable(SessionLock sessionLock, SessionState sessionState, f94 delegate) {
        super(delegate);
        this.owner = sessionLock;
        this.state = sessionState;
    }

    @Override
    public final void close() {
        boolean done;
        SessionLock sessionLock = this.owner;
        SessionState sessionState = this.state;
        // The done flag is tested and set under the owner's lock, so only the first caller gets
        // past it; the close and commit then run outside the lock.
        synchronized (sessionLock) {
            done = sessionState.done;
            if (!done) {
                sessionState.done = true;
            } else {
                return;
            }
        }
        super.close();
        ((CacheEditor) this.state.editor).commit();
    }
}
