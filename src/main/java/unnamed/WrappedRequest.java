/*
 * Subclass of dramerex.pp0 that passes a dramerex.rp0 to the superclass and adds nothing of its
 * own.
 */
package unnamed;

public final class WrappedRequest extends dramerex.pp0 {

  public WrappedRequest(dramerex.rp0 request) {
    super(request);
  }
}
