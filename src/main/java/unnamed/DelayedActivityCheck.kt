package unnamed

import br.com.dalvelio.realguitar.MainActivity
import kotlinx.coroutines.delay

/**
 * Coroutine: waits briefly, then, if the activity is still alive (not finished or destroyed),
 * tries the next index and falls back when that fails.
 */
class DelayedActivityCheck(
    private val activity: MainActivity,
    private val position: Int
) {
    suspend fun run() {
        delay(500L)

        // The activity may have finished during the 500 ms wait; in that case nothing is opened.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val index = position + 1
            // The fallback runs only when tryOpen returns false.
            if (!activity.tryOpen(index)) {
                activity.openFallback()
            }
        }
    }
}
