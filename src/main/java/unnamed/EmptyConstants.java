/*
 * Holds a shared v80 built from three nulls and a mutable cached slot.
 */
package unnamed;

public abstract class EmptyConstants {
    public static final v80 EMPTY = new v80(null, null, null);
    public static v80 cached = null;
}
