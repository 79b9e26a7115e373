/*
 * Builds a GatedActionCoroutine over the same gate and action, then runs its invoke inside the
 * gate's scope opened with asyncMode and returns the result.
 */
package unnamed

class GatedLaunchCoroutine(
    private val outerGate: ExclusiveGate,
    private val asyncMode: Boolean,
    private val locking: Boolean,
    private val action: ObjectFunction<Any?, *>,
) {
    suspend fun execute(): Any? {
        val gate = outerGate
        val coroutine = GatedActionCoroutine(locking, asyncMode, gate, action)
        val result = gate.withScope(asyncMode) { scope -> with(coroutine) { scope.invoke() } }
        return result
    }
}
