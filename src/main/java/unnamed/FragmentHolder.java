/*
 * Stores one fragment activity so it can be handed on as a HostObserver.
 */
package unnamed;

public final class FragmentHolder implements HostObserver {

  public final androidx.fragment.app.t fragmentActivity;

  public FragmentHolder(androidx.fragment.app.t fragmentActivity) {
    this.fragmentActivity = fragmentActivity;
  }
}
