package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the loop list where it is launched (off the main thread), then hands it to the shared
 * loop's screen on the main thread.
 */
class LoopsManagerTask(
    private val loopsManager: LoopsManager,
    private val callback: LoopOpenCallback,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loops = loopsManager.loops()
        withContext(Dispatchers.Main) { callback.onLoopsLoaded(loops) }
    }
}
