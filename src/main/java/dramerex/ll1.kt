/*
 * Performs one ad load: it stamps the load method and uuid onto the request context, calls prepare
 * on the task factory, then awaits g.a(f) under a timeout read from i with the
 * "gads:load_timeout:milliseconds" key. A u21 result is wrapped in il1; a timeout or an m21 result
 * is passed to j.handle with e.a() metadata and returned as a FailedLoadResult.
 */
package dramerex

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import unnamed.AdLoadRequest
import unnamed.BaseLoadTask
import unnamed.FailedLoadResult
import unnamed.LoadFailure
import unnamed.LoadFailureHandler
import unnamed.LoadTaskFactory
import unnamed.LoadedAdResponse

class ll1(
  loadMethod: String,
  uuid: Int,
  @JvmField val e: cc,
  @JvmField val f: AdLoadRequest,
  @JvmField val g: em2,
  @JvmField val h: s24,
  loadTaskFactory: LoadTaskFactory,
  @JvmField val i: iz0,
  @JvmField val j: LoadFailureHandler,
) : BaseLoadTask(loadMethod, uuid, h, loadTaskFactory) {

  override suspend fun loadAd(): Any {
    // Record the load method and id on the request context before the load starts.
    val context = requestContext as s24
    val session = p24.a()
    session.a = context
    val requestInfo = context.b
    requestInfo.a = loadMethod as String
    requestInfo.c = uuid
    (loadTaskFactory as LoadTaskFactory).prepare()
    val result =
      try {
        val configLoadTimeout =
          i.read(
            "gads:load_timeout:milliseconds",
            5.minutes,
            `is`.`a$20`,
          ) as Duration
        // Catching TimeoutCancellationException here turns an expired timeout into a failure
        // result instead of letting it cancel the caller.
        withTimeout(configLoadTimeout) {
          g.a(f)
        }
      } catch (timeoutException: TimeoutCancellationException) {
        val metadata = e.a()
        val failure = v21(timeoutException, 1)
        j.handle(failure, metadata)
        return FailedLoadResult(LoadFailure(failure, metadata), 2)
      }
    return when (result) {
      is u21 -> il1(result.b as LoadedAdResponse, this, 0)
      is m21 -> {
        val metadata = e.a()
        j.handle(result, metadata)
        FailedLoadResult(LoadFailure(result, metadata), 2)
      }
    }
  }
}
