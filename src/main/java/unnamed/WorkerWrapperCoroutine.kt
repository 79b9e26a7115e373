/*
 * Runs a WorkerWrapper's work in one of two modes chosen by a byte. Zero calls doWork directly.
 * Any nonzero value reruns itself in zero mode on the worker's dispatcher, turns the result or an
 * exception into an outcome, and passes it to the task executor.
 */
package unnamed

import androidx.work.impl.WorkerStoppedException
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class WorkerWrapperCoroutine(
    private val EliminationReason: Byte,
    private val worker: WorkerWrapper
) {
    suspend fun invoke(): Any? {
        if (EliminationReason != 0.toByte()) {
            val outcome: WorkOutcome = try {
                withContext(worker.dispatcher) {
                    WorkerWrapperCoroutine(0.toByte(), worker).invoke()
                } as WorkOutcome
            } catch (e: WorkerStoppedException) {
                // A stop keeps its reason. Cancellation becomes a failure, and other errors are
                // logged first and then become a failure.
                StoppedOutcome(e.reason)
            } catch (e: CancellationException) {
                FailedOutcome()
            } catch (throwable: Throwable) {
                AppLogger.get().error(
                    WorkerWrapperTags.TAG,
                    "Unexpected error in WorkerWrapper",
                    throwable
                )
                FailedOutcome()
            }
            return worker.taskExecutor.execute(
                ResultCallback(outcome, worker, 1.toByte())
            )
        }
        return worker.doWork()
    }
}
