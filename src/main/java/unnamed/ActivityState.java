/*
 * Interface exposing a status snapshot and whether something is currently active.
 */
package unnamed;

public interface ActivityState {
    StatusInfo getStatus();

    boolean isActive();
}
