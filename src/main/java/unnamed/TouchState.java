package unnamed;

/**
 * Whether the touch gesture on a pedal is being swallowed because the pedal is locked.
 */
public final class TouchState {
    public boolean value;
}
