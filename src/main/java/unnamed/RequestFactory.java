/*
 * Single-method factory that builds an AsyncResult from a request and a listener.
 */
package unnamed;

public interface RequestFactory {
    AsyncResult create(dramerex.ik3 request, dramerex.l2 listener);
}
