// Stand-in for AndEngine's TimerHandler: an update handler that calls back once its seconds have
// passed on the update loop; reset() arms it again.
package org.anddev.andengine.engine.handler.timer;

public class TimerHandler {
    private final float seconds;
    private final ITimerCallback callback;
    private float elapsed;
    private boolean passed;

    public TimerHandler(float seconds, ITimerCallback callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    public void onUpdate(float secondsElapsed) {
        if (passed) return;
        elapsed += secondsElapsed;
        if (elapsed >= seconds) {
            passed = true;
            callback.onTimePassed(this);
        }
    }

    public void reset() {
        passed = false;
        elapsed = 0;
    }
}
