package unnamed

import analytics.AppPrefs
import br.com.dalvelio.realguitar.App
import kotlin.coroutines.Continuation

/**
 * Start-up work run in the background once the security check passed. Kind 3 reads the premium
 * state once, so the first screen finds it loaded.
 */
class BackgroundInitTask(
    private val payload: Any?,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        if (kind == 3) AppPrefs.getInstance(payload as App).isPremium()
        return Unit
    }
}
