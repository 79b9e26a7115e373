/*
 * Wraps a list of cues as a callback: invoking it hands the list to the listener passed in, unless
 * it was built with the context constructor, in which case it does nothing.
 */
package unnamed;

import java.util.List;

public final class CueDispatcher implements Consumer {

    public final byte mode;
    public final List cues;

    /**
     * The context argument is not stored; mode 0 makes invoke a no-op.
     */
    public CueDispatcher(DispatchContext context, List list) {
        this.mode = 0;
        this.cues = list;
    }

    public CueDispatcher(List list) {
        this.mode = 1;
        this.cues = list;
    }

    @Override
    public void invoke(Object arg) {
        switch (this.mode) {
            case 0:
                // This mode dispatches nothing.
                break;
            // Any nonzero mode casts the argument to CueListener, so another type throws
            // ClassCastException.
            default:
                ((CueListener) arg).onCues(this.cues);
        }
    }
}
