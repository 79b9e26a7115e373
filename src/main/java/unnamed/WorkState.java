/*
 * Lists work states. isFinished is true only for SUCCEEDED, FAILED and CANCELLED.
 */
package unnamed;

public enum WorkState {
   ENQUEUED,
   RUNNING,
   SUCCEEDED,
   FAILED,
   BLOCKED,
   CANCELLED;

   public final boolean isFinished() {
      boolean finished;
      if(this != SUCCEEDED && this != FAILED && this != CANCELLED) {
         finished = false;
      } else {
         finished = true;
      }

      return finished;
   }
}
