package game.ui;

/**
 * The panel of the in-scene menu that is open: 0 is the bar alone.
 */
public final class MenuPanel {
    public static int mode;

    private MenuPanel() {
    }
}
