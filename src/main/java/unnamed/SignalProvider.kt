/*
 * Implementers supply a dispatcher and produce(). invoke runs produce inside a handle from x43.a
 * that use closes. Any jq0 result goes through m53.a first. Failures other than ErrorSource and
 * uq0 are wrapped in SDK error types.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

interface SignalProvider {

    val dispatcher: dramerex.pr0

    /**
     * Produces the signal inside a CUI handle and maps failures to SDK errors.
     *
     * @return the produced signal
     */
    suspend operator fun invoke(): Signal =
        dramerex.x43.a(dramerex.jr0.CUI_NAME_SIGNAL, listOf(), true).use { handle ->
            try {
                // This assignment happens before produce runs, so produce sees the value built
                // from this dispatcher.
                dramerex.x43.a().e().t = dramerex.ku2(dispatcher)

                val signalMarker = produce()
                if (signalMarker is dramerex.jq0) {
                    dramerex.m53.a(signalMarker, false)
                }

                signalMarker
            } catch (e: Throwable) {
                // handle.b receives every throwable, including ErrorSource, which is then rethrown
                // unchanged.
                handle.b(e)
                when (e) {
                    is ErrorSource -> throw e
                    else -> {
                        handle.a(e)
                        // TimeoutCancellationException is a subclass of CancellationException, so
                        // it must be checked first or timeouts would become vp0.
                        throw when (e) {
                            is TimeoutCancellationException -> dramerex.yr0(e)
                            is CancellationException -> dramerex.vp0(e)
                            is dramerex.uq0 -> e
                            else -> dramerex.cq0(e)
                        }
                    }
                }
            }
        }

    suspend fun produce(): Signal

}
