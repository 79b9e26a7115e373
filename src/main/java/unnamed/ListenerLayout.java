package unnamed;

public interface ListenerLayout {
    /**
     * Receives the host and its new edges after a layout change.
     */
    void onLayoutChanged(LayoutHost host, int left, int top, int right, int bottom);
}
