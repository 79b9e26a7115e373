/*
 * Empty BaseElement subclass adding no state or behaviour of its own.
 */
package unnamed;

public final class PlaceholderView extends BaseElement {
}
