/*
 * Holds a fixed array of Deferred tasks and a volatile count of tasks not yet completed. The count
 * starts at the array length and is changed atomically through the shared static field updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlinx.coroutines.Deferred;

public final class CompletionCounter {
  public static final AtomicIntegerFieldUpdater NOT_COMPLETED_COUNT_UPDATER;

  public final Deferred[] tasks;

  // Accessed by name through NOT_COMPLETED_COUNT_UPDATER.
  private volatile int notCompletedCount$volatile;

  public CompletionCounter(Deferred[] deferreds) {
    this.tasks = deferreds;
    this.notCompletedCount$volatile = deferreds.length;
  }

  static {
    NOT_COMPLETED_COUNT_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CompletionCounter.class, "notCompletedCount$volatile");
  }
}
