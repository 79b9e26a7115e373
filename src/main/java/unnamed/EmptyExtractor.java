/*
 * Subclass of gz2 with no members of its own; all of its behavior is inherited.
 */
package unnamed;

public final class EmptyExtractor extends gz2 {
}
