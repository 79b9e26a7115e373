/*
 * Adds nothing to dramerex.pp0; the constructor just forwards its delegate.
 */
package unnamed;

public final class AdWrapper extends dramerex.pp0 {
    public AdWrapper(dramerex.rp0 delegate) {
        super(delegate);
    }

}
