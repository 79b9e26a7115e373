/*
 * Final subclass that only passes its request argument to the superclass constructor.
 */
package unnamed;

public final class AdsMobileWrapper extends dramerex.pp0 {

    public AdsMobileWrapper(dramerex.rp0 request) {
        super(request);
    }
}
