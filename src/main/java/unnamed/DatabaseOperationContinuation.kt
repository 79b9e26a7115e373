/*
 * Runs a database callable on the IO dispatcher and passes its result or exception to one of two
 * consumers. A consumer is called only while the scope is still active.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

suspend fun databaseOperation(scope: CoroutineScope, db: DatabaseHelper, callable: Callable<*>, onSuccess: ResultConsumer, onError: ResultConsumer, isRead: Boolean): Unit {
    val result = try {
        if (isRead) {
            // Reads run with u33.b added to the IO context.
            withContext(Dispatchers.IO.plus(u33.b)) { callable.call() }
        } else {
            withContext(Dispatchers.IO) { callable.call() }
        }
    }
    catch (ce: CancellationException) {
        // Cancellation is rethrown, so it is neither logged nor passed to onError.
        throw ce
    }
    catch (e: Exception) {
        Log.e("DatabaseHelper", "Database operation failed: ${db.databaseName}", e)
        // ensureActive throws if the scope was cancelled during the call, so no consumer runs
        // after cancellation.
        scope.ensureActive()
        onError.accept(e)
        // The early return keeps onSuccess from also running after a failure.
        return
    }
    scope.ensureActive()
    onSuccess.accept(result)
}

suspend fun requestFromSdk(sdk: dramerex.uh3, data: r72, firstValue: String, secondValue: String, id: UUID, flag: Boolean): Any? {
    return sdk.a(data, firstValue, secondValue, id, flag)
}
