package button3;

/**
 * A view and the transition name it is shared under, one pair of a scene transition.
 */
public final class ViewNamePair<V, N> {
    public final V view;
    public final N name;

    public ViewNamePair(V view, N name) {
        this.view = view;
        this.name = name;
    }
}
