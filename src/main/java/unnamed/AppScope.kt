package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-wide coroutine scope (main thread), for work that outlives a screen. */
object AppScope {
    @JvmField
    val instance: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
