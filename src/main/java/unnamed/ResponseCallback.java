/*
 * Turns HTTP call, billing setup and Task completion callbacks into the resumption of one
 * PendingContinuation. For HTTP responses, mode picks the handling: 1 requires a non-null body, 2
 * passes the body on even when it is null, and any other value resumes with the whole response.
 * Failures resume with a ResultFailure in every mode. Billing setup resumes the continuation only
 * while it is still incomplete, and a service disconnect is ignored.
 */
package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

import kotlin.KotlinNullPointerException;

import retrofit2.HttpException;

public final class ResponseCallback implements BillingClientStateListener, CallListener, OnCompleteListener {
    public final byte mode;
    public final PendingContinuation continuation;

    public ResponseCallback(PendingContinuation continuation, byte mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public void onResponse(HttpCall call, CallResponse response) {
        switch (mode) {
            case 1:
                PendingContinuation continuation = this.continuation;
                // An unsuccessful raw response resumes with an HttpException wrapped in
                // ResultFailure.
                if (response.raw.isSuccessful()) {
                    Object body = response.body;
                    // A null body fails with a KotlinNullPointerException that names the service
                    // class and the method, both read from the MethodInvocation tag on the
                    // request, as in "Response from <service>.<method> was null but response body
                    // type was declared as non-null".
                    if (body == null) {
                        Object tag = MethodInvocation.class.cast(call.request().tags.get(MethodInvocation.class));
                        MethodInvocation invocation = (MethodInvocation) tag;
                        Object service = invocation.service;
                        Method method = invocation.method;
                        StringBuilder sb = new StringBuilder("Response from ");
                        sb.append(((Class) service).getName());
                        sb.append('.');
                        sb.append(method.getName());
                        sb.append(" was null but response body type was declared as non-null");
                        KotlinNullPointerException kotlinNullPointerException = new KotlinNullPointerException(sb.toString());
                        continuation.resumeWith(new ResultFailure(kotlinNullPointerException));
                    } else {
                        continuation.resumeWith(body);
                    }
                } else {
                    HttpException httpException = new HttpException(response);
                    continuation.resumeWith(new ResultFailure(httpException));
                }
                return;
            case 2:
                PendingContinuation continuation2 = this.continuation;
                if (response.raw.isSuccessful()) {
                    continuation2.resumeWith(response.body);
                } else {
                    HttpException httpException2 = new HttpException(response);
                    continuation2.resumeWith(new ResultFailure(httpException2));
                }
                return;
            default:
                // Modes other than 1 and 2 hand over the whole response and leave status checks to
                // the resumed code.
                this.continuation.resumeWith(response);
                return;
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        PendingContinuation continuation = this.continuation;
        // The IncompleteState check stops a repeated setup callback from resuming a continuation
        // that has already completed.
        if (continuation.getState() instanceof IncompleteState) {
            continuation.resumeWith(billingResult);
        }
    }

    @Override
    public void onComplete(Task task) {
        // An exception takes precedence over cancellation. Only a cancelled task without an
        // exception cancels the continuation; any other task resumes it with its result.
        Exception exception = task.getException();
        PendingContinuation continuation = this.continuation;
        if (exception == null) {
            if (task.isCanceled()) {
                continuation.cancel(null);
                return;
            }
            continuation.resumeWith(task.getResult());
            return;
        }
        continuation.resumeWith(new ResultFailure(exception));
    }

    @Override
    public final void onFailure(HttpCall call, Throwable t) {
        switch (mode) {
            case 1:
                this.continuation.resumeWith(new ResultFailure(t));
                return;
            default:
                this.continuation.resumeWith(new ResultFailure(t));
                return;
            case 2:
                continuation.resumeWith(new ResultFailure(t));
                return;
        }
    }
}
