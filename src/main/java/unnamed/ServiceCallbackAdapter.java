/*
 * Subclass that adds nothing of its own and only passes its owner to the superclass constructor.
 */
package unnamed;

import dramerex.z11$a;

public final class ServiceCallbackAdapter extends z11$a {
    public ServiceCallbackAdapter(dramerex.z11 owner) {
        super(owner);
    }
}
