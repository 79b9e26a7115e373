/*
 * Passes values from a flow to one downstream collector, in the way chosen by mode at
 * construction; in the unwrapping mode only a wo0 state reaches downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

internal class StoreEmitter(
    private val downstream: FlowCollector<Any?>,
    private val mode: Byte,
) :
    FlowCollector<Any?> {
    // 0: cancellable pass-through, 1: type filter, otherwise: DataStore state unwrapping.
    override suspend fun emit(value: Any?): Unit {
        when (mode.toInt()) {
            0 -> {
                ky.v(coroutineContext)
                return downstream.emit(value)
            }

            1 -> {
                if (value is xg0) {
                    downstream.emit(value)
                    return
                }
                // Values that are not xg0 are dropped, so downstream sees only xg0 instances.
                return
            }

            else -> {
                // The cast throws ClassCastException for a value that is not od4, before any
                // branch runs.
                val state = value as od4
                if (state is pn3) {
                    throw state.b
                }
                if (state is wo0) {
                    downstream.emit(state.b)
                    return
                }
                if (state is xf1 || state is jt4) {
                    jl.p(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    return
                }
                // Reached for an od4 that matches none of the four types above.
                jb5.c()
            }
        }
    }
}
