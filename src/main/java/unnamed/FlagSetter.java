/*
 * Sets started on a TrackState when invoked, but only for kind 1; other kinds ignore the event.
 * The int kind is narrowed to a byte, so 257 also becomes 1, and a non-TrackState argument throws
 * ClassCastException.
 */
package unnamed;

public final class FlagSetter implements EventListener {
    public final byte kind;

    public FlagSetter(ComponentOwner componentOwner, int i, Callback callback, Callback callback2) {
        this.kind = (byte) i;
    }

    @Override // unnamed.EventListener
    public final void invoke(Object obj) {
        ComponentState componentState = (ComponentState) obj;
        TrackState trackState = (TrackState) componentState;
        if (this.kind == 1) {
            trackState.started = true;
        }
    }
}
