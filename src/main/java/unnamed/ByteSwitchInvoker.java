/*
 * When invoked, runs one of two static methods on the owner's class, picked by the kind byte set
 * at construction: 0 calls a, and every other value calls d, each with the stored owner.
 */
package unnamed;

public final class ByteSwitchInvoker implements Action {
    public final byte kind;
    public final com.inmobi.media.r3 owner;

    public ByteSwitchInvoker(com.inmobi.media.r3 r3Var, byte b) {
        this.kind = b;
        this.owner = r3Var;
    }

    @Override // unnamed.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.inmobi.media.r3.a(this.owner);
            default:
                return com.inmobi.media.r3.d(this.owner);
        }
    }
}
