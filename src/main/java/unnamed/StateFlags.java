/*
 * A pair of boolean flags with one shared default instance.
 */
package unnamed;

public final class StateFlags {
   public static final StateFlags DEFAULT = new StateFlags();
   public boolean enabled;
   public boolean pending;
}
