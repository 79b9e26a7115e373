/*
 * Marker interface that adds no members to BaseEventListener.
 */
package unnamed;

public interface GamesListener extends BaseEventListener {
}
