/*
 * Call abstraction with cancel, blocking execute and async enqueue using retrofit2 types.
 */
package unnamed;

import retrofit2.Callback;
import retrofit2.Response;

public interface HttpCall extends Cloneable {
    void cancel();

    Response execute();

    void enqueue(Callback callback);
}
