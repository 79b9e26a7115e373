/*
 * Serves several task-chain roles for one topic string, with the mode byte choosing the behaviour
 * of then(Task). As a success continuation it enqueues a topic operation tagged "S" on the
 * TopicsStore and starts processing. As a failure listener it logs the failed subscription. In
 * mode 2, then(Task) returns the topic only when the task's string result ends with it; otherwise
 * it pairs the result with the topic. c(boolean) writes a report record built from the string when
 * enabled.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.facebook.FacebookException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.concurrent.ExecutionException;

public final class TopicSubscriber implements OnFailureListener, SuccessContinuation, Continuation, com.facebook.internal.o {
    public final byte mode;
    public final String topic;

    /**
     * Fixes mode 3, which then(Task) handles through its default branch.
     */
    public TopicSubscriber(TaskHelper taskHelper, String topic) {
        this.mode = (byte) 3;
        this.topic = topic;
    }

    public TopicSubscriber(String topic, byte mode) {
        this.mode = mode;
        this.topic = topic;
    }

    @Override
    public final void c(boolean enabled) {
        String topic = this.topic;
        SecureRandom secureRandom = FacebookException.a;
        if (enabled) {
            try {
                ReportRecord report = new ReportRecord(topic);
                // Only records with both a type and data are written. Any exception while building
                // or writing is swallowed, so this callback does not throw.
                if (report.type != null && report.data != null) {
                    ReportStore.write(report.fileName, report.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void onFailure(Exception exc) {
        exc.getClass();
        Log.e("app_notification", "Failed to subscribe to topic: ".concat(this.topic), exc);
    }

    @Override
    public final Task then(Object obj) {
        TopicsStore rpc = (TopicsStore) obj;
        rpc.getClass();
        Task task = rpc.enqueue(new TopicOperation("S", this.topic));
        // Processing starts after the operation is queued, and the enqueue task is returned to the
        // chain.
        rpc.startProcessing();
        return task;
    }

    @Override
    public final Object then(Task task) throws ExecutionException {
        switch (this.mode) {
            case 2:
                if (!task.isSuccessful()) {
                    throw new ExecutionException(task.getException());
                }
                String token = (String) task.getResult();
                // Example: topic "abc" with token "x:abc" passes. A null or empty token fails,
                // because TextUtils.isEmpty covers both.
                if (!TextUtils.isEmpty(token) && token.endsWith(this.topic)) {
                    return this.topic;
                }
                throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
            default:
                if (!task.isSuccessful()) {
                    // Unlike mode 2, a failure here becomes a failed Task built from
                    // TaskHelper.exceptionOf instead of a thrown exception.
                    return Tasks.forException(TaskHelper.exceptionOf(task));
                }
                String token2 = (String) task.getResult();
                return Tasks.forResult(new Pair<>(token2, this.topic));
        }
    }
}
