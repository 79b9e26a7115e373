/*
 * Forwards one kind of platform event to a fragment. Each case acts only when fragment.I() returns
 * true and passes false as a flag argument.
 */
package unnamed;

import android.content.res.Configuration;

public final class FragmentConsumer implements ValueConsumer {
    /**
     * 0 expects a Configuration, 1 an Integer, 2 a WindowModeEvent and any other value a
     * PipModeEvent; an object of another type throws ClassCastException.
     */
    public final byte kind;
    public final androidx.fragment.app.p fragment;

    public FragmentConsumer(androidx.fragment.app.p fragment, byte b) {
        this.kind = b;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Configuration configuration = (Configuration) obj;
                if (this.fragment.I()) {
                    this.fragment.h(false, configuration);
                    break;
                }
                break;
            case 1:
                Integer level = (Integer) obj;
                // Only level 80 is forwarded; any other level is dropped.
                if (this.fragment.I() && level.intValue() == 80) {
                    this.fragment.l(false);
                    break;
                }
                break;
            case 2:
                WindowModeEvent windowEvent = (WindowModeEvent) obj;
                if (this.fragment.I()) {
                    this.fragment.m(windowEvent.active, false);
                    break;
                }
                break;
            default:
                PipModeEvent pipEvent = (PipModeEvent) obj;
                if (this.fragment.I()) {
                    this.fragment.r(pipEvent.active, false);
                    break;
                }
                break;
        }
    }
}
