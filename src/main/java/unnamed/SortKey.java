/*
 * Orders keys by priority, then by order; name and tag must be non-null but never affect the
 * comparison.
 */
package unnamed;

public final class SortKey implements Comparable {
    public final int priority;
    public final int order;
    public final String name;

    public final String tag;

    public SortKey(int priority, int order, String name, String tag) {
        name.getClass();
        tag.getClass();
        
        this.priority = priority;
        this.order = order;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final int compareTo(Object other) {
        SortKey otherKey = (SortKey) other;
        otherKey.getClass();

        int priorityDiff = Integer.compare(priority, otherKey.priority);
        // For example, (1, 5) against (1, 3) ties on priority and returns a positive value from
        // order.
        return priorityDiff == 0 ? Integer.compare(order, otherKey.order) : priorityDiff;
    }
}
