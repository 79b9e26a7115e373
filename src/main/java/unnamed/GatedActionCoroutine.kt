/*
 * Runs a callback in one of two ways: directly on the unwrapped scope, or, when locking, inside a
 * transaction whose start mode depends on asyncMode. After an outermost synchronous block it
 * refreshes the gate's tracker.
 */
package unnamed

class GatedActionCoroutine(
    private val locking: Boolean,
    private val asyncMode: Boolean,
    private val outerGate: ExclusiveGate,
    private val callback: ObjectFunction<Any?, *>,
) {
    suspend fun ScopeHolder.invoke(): Any? {
        if (locking) {
            val startMode = if (asyncMode) TransactionType.DEFERRED else TransactionType.IMMEDIATE
            // Bring the tracker up to date before starting an outermost writing block.
            if (!asyncMode && !inTransaction()) {
                outerGate.getTracker().sync()
            }
            val result = withTransaction(startMode, ActionCoroutine(null, callback))
            if (asyncMode) {
                return result
            }
            // Only the outermost block refreshes, so nested calls leave the refresh to their
            // caller.
            if (!inTransaction()) {
                val tracker = outerGate.getTracker()
                tracker.refresher.refresh(tracker.refreshKey, tracker.refreshArgument)
            }
            return result
        } else {
            return callback.invoke((this as ScopeHolderImpl).unwrap())
        }
    }
}
