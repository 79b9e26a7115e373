/*
 * When invoked, runs one of two static methods on the owner's class: kind 0 calls b, and any other
 * kind calls a, each with the stored owner.
 */
package unnamed;

public final class ValueSupplier implements Action {
    public final byte kind;
    public final com.inmobi.media.rv owner;

    public ValueSupplier(com.inmobi.media.rv rvVar, byte b) {
        this.kind = b;
        this.owner = rvVar;
    }

    @Override // unnamed.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.inmobi.media.rv.b(this.owner);
            default:
                return com.inmobi.media.rv.a(this.owner);
        }
    }
}
