/*
 * Chooses how to collect the stored object by kind. Codes 0 and 1 collect it as a Source through
 * StoreEmitter with 1 or 2. Code 2 emits the object itself once. Code 3 collects it as a
 * SharedFlow through a CollectorWrapper. Any other code treats it as an array of flows merged by
 * mergeFlows.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class FlowSwitchCollector(private val flow: Any, private val kind: Byte): Flow<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any>) {
        when(kind.toInt()) {
            0 -> (flow as Source).collect(
                StoreEmitter(collector, 1)
            )
            1 -> (flow as Source).collect(
                StoreEmitter(collector, 2)
            )
            2 -> collector.emit(flow)
            3 -> (flow as SharedFlow<Any>).collect(
                CollectorWrapper(AdHost(), collector, 3)
            )
            else -> {
                val flows = flow as Array<Flow<Any?>>
                // Gives a new array for each emission, sized to the number of flows.
                val layer_0 = { arrayOfNulls<CombinedValue>(flows.size) }
                val layer_1 = CombineTransform(3, null, 2) as suspend FlowCollector<Any>.(Array<CombinedValue?>) -> Unit
                coroutineScope { mergeFlows(
                    flows, layer_0, layer_1, collector
                ) }
            }
        }
    }
}
