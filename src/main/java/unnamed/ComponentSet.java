/*
 * Immutable record of a parent ComponentTree and six SequencerCallback values given in order to
 * the constructor. The parent answers getParent, and the parent's source field supplies getSource.
 */
package unnamed;

public final class ComponentSet extends BaseComponent {
    public final ComponentTree parent;

    public ComponentSet(ComponentTree tree, SequencerCallback root, SequencerCallback part, SequencerCallback pass, SequencerCallback node, SequencerCallback element, SequencerCallback index) {
        this.parent = tree;
        this.first = root;
        this.second = part;
        this.third = pass;
        this.fourth = node;
        this.fifth = element;
        this.sixth = index;
    }

    public final SequencerCallback fifth;

    public final SequencerCallback first;

    public final SequencerCallback fourth;

    @Override
    public Component getParent() {
        return this.parent;
    }

    @Override
    public SourceInfo getSource() {
        return this.parent.source;
    }

    public final SequencerCallback second;

    public final SequencerCallback sixth;

    public final SequencerCallback third;
}
