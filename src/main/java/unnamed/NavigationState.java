package unnamed;

/**
 * The screen a premium offer was made from, such as "FROM_EFFECTS_ACTIVITY".
 */
public final class NavigationState {
    public static String origin;

    private NavigationState() {
    }
}
