/*
 * Listens for visibility changes and checks two rectangle and flag pairs against the size of
 * rectangle d. When both match, it launches one coroutine per entry in b on
 * CallbackDispatcher.context, each calling onMediaViewFullyVisible with that entry's listener and
 * argument.
 */
package unnamed

class MediaViewVisibilityHandler(
    errorReporter: ErrorReporter,
    map: Map<String, Any?>,
) : dramerex.uh0(errorReporter, map), MediaVisibilityObserver {

    override suspend fun onVisibilityChanged(cb: dramerex.cb3) {
        val width = cb.d.width()
        val height = cb.d.height()

        // Both the flag and an exact width and height match are needed; a size off by one pixel
        // counts as not visible.
        val isFrameVisible = cb.h && cb.g.height() == height && cb.g.width() == width
        val isBoundsVisible = cb.j && cb.i.height() == height && cb.i.width() == width
        val isMediaViewFullyVisible = isFrameVisible && isBoundsVisible

        if (isMediaViewFullyVisible) {
            b.forEach { (listener, arg) ->
                a.launch(CallbackDispatcher.context) {
                    callOnPropertyPostTransaction(
                        "onMediaViewFullyVisible",
                        listener,
                        arg,
                    )
                }
            }
        }
    }

}
