/*
 * Callback interface whose single method receives an Event.
 */
package unnamed;

public interface ResultListener {
    void onResult(Event event);
}
