/*
 * Runnable that calls one of the component class's two static methods on a stored component: kind
 * 0 runs j, and any other kind runs h.
 */
package unnamed;

import com.mbridge.msdk.config.component.vc.VCCpt;

public final class VcCptRunnable implements Runnable {
    public final byte kind;
    public final VCCpt cpt;

    public VcCptRunnable(VCCpt vcCpt, byte kind) {
        this.kind = kind;
        this.cpt = vcCpt;
    }

    // The kind selects which component callback runs.
    @Override
    public final void run() {
        byte b = this.kind;
        VCCpt vcCpt = this.cpt;
        switch (b) {
            case 0:
                VCCpt.j(vcCpt);
                return;
            default:
                VCCpt.h(vcCpt);
                return;
        }
    }
}
