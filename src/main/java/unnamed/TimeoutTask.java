package unnamed;

import java.util.TimerTask;

/** Fires the timeout if this task is still the one that is scheduled. */
public final class TimeoutTask extends TimerTask {
    public final long scheduledTime;
    public TimeoutTask(long scheduleTime) {
        super();
        scheduledTime = scheduleTime;
    }
    @Override
    public void run() {
        TimeoutController tctl = TimeoutController.INSTANCE;
        synchronized(tctl) {
            // The time check drops a stale task whose schedule was replaced. The check runs under
            // the controller lock so it cannot race a reschedule.
            if(TimeoutController.scheduled && scheduledTime == TimeoutController.scheduledTime) {
                TimeoutController.onTimeout();
            }
        }
    }
}
