/*
 * Launches a TrackerCoroutine over the given spec in a scope built from the dispatcher, reporting
 * to the callback.
 */
package unnamed;

public abstract class ConstraintsTrackerUtil {
    public static final String TAG = AppLogger.makeTag("WorkConstraintsTracker");

    public static final TrackerJob launchTracker(CoroutineScopeHolder coroutineScopeHolder, y25 spec, CoroutineContextHolder dispatcher, WorkConstraintsCallback workConstraintsCallback) {
        // Each getClass call throws NullPointerException on a null argument before anything is
        // launched.
        coroutineScopeHolder.getClass();
        dispatcher.getClass();
        workConstraintsCallback.getClass();
        return CoroutineBuilders.launch(DispatcherProvider.scopeOf(dispatcher), null, null, new TrackerCoroutine(coroutineScopeHolder, spec, workConstraintsCallback, null, (byte) 16), 3);
    }
}
