package unnamed;

/**
 * Contract for running a Runnable after a delay in milliseconds and for stopping the scheduler.
 */
public interface DelayedTaskScheduler {
    void postDelayed(Runnable task, long delayMillis);

    void stop();
}
