/*
 * Single-method interface that supplies a ValueHolder.
 */
package unnamed;

public interface ValueSupplier2 {
    ValueHolder getHolder();
}
