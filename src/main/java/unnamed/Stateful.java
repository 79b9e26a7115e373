package unnamed;

/**
 * Represents a component that contains internal state and can be updated to reflect changes in this
 * state.
 */
public interface Stateful {
    /**
     * Returns the current state of the {@link Stateful} instance.
     *
     * @return The current state.
     */
    int[] getState();

    /**
     * @param states The new state of the instance.
     */
    boolean onStateChange(int[] states);

    void release();
}
