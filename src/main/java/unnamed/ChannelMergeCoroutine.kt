/*
 * Combines several flows. Each flow is collected in its own launched coroutine, which sends
 * index-tagged values into a shared channel, and the receiving loop keeps the latest value for
 * each index. Once every flow has emitted at least once, each received batch is copied into a new
 * array from fn_extra and passed to fn on the collector. The last producer to finish closes the
 * channel, which ends the loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Marks a slot whose flow has not emitted a value yet.
private val UNINITIALIZED = Any()

@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.mergeFlows(
    flows: Array<Flow<Any?>>,
    fn_extra: () -> Array<CombinedValue?>,
    fn: suspend FlowCollector<Any>.(Array<CombinedValue?>) -> Unit,
    collector: FlowCollector<Any>
) {
    val size = flows.size
    if (size == 0) return
    val state = arrayOfNulls<Any?>(size)
    state.fill(UNINITIALIZED)
    val ch = Channel<IndexedValue<Any?>>(size)
    val pending = AtomicInteger(size)
    for (i in 0 until size) {
        launch {
            try {
                flows[i].collect { value -> ch.send(IndexedValue(i, value)) }
            } finally {
                if (pending.decrementAndGet() == 0) ch.close()
            }
        }
    }
    // Generation in which each slot was last updated; a slot takes at most one value per generation.
    val generation = ByteArray(size)
    var missing = size
    var gen: Byte = 1
    while (true) {
        val received = ch.receiveCatching().getOrNull() ?: return
        var msg = received
        while (true) {
            val idx = msg.index
            val prev = state[idx]
            state[idx] = msg.value
            if (prev === UNINITIALIZED) missing--
            if (generation[idx] == gen) break
            generation[idx] = gen
            // Takes already-buffered values without suspending, so a burst is merged into one
            // emission.
            msg = ch.tryReceive().getOrNull() ?: break
        }
        if (missing == 0) {
            val values = fn_extra()
            state.copyInto(values as Array<Any?>)
            collector.fn(values)
        }
        gen++
    }
}
