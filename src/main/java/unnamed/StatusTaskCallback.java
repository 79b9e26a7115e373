/*
 * Passes a Status received through w0, together with a null value and the stored
 * TaskCompletionSource, to TaskUtil.a. The mode byte selects a switch branch, and both branches
 * make that same call.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_api_phone.zzi;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback extends zzi {
   public final byte mode;
   public final TaskCompletionSource taskSource;

   public StatusTaskCallback(TaskCompletionSource taskSource, byte mode) {
      this.mode = mode;
      this.taskSource = taskSource;
   }

   @Override
   public final void w0(Status status) {
      byte mode = this.mode;
      TaskCompletionSource taskSource = this.taskSource;
      switch (mode) {
         case 0:
            TaskUtil.a(status, null, taskSource);
            return;
         default:
            TaskUtil.a(status, null, taskSource);
            return;
      }
   }
}
