/*
 * Shared singleton holding an EventQueue created with the instance and an int count that starts at
 * 0.
 */
package unnamed;

public final class Holder
{
    public static final Holder INSTANCE = new Holder();
    public final EventQueue cache;
    public int count;

    public Holder()
    {
        this.cache = new EventQueue();
    }
}
