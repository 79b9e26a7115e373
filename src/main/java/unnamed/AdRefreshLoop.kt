/*
 * Polls the loader's clock and, each time the elapsed time reaches the current entry's end time,
 * shows a Note built from its pitch (plus duration in dual-track mode) on the main thread, then
 * moves to the next entry. The loop runs while loader.finished is true and clears it after the
 * last entry; waitForRefresh then runs if needsReset is set. Any exception is printed and
 * swallowed.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdRefreshLoop(
    private val loader: LessonController
) {
    /**
     * Coroutine: walks the loader's timed entries and hands each non-zero entry to the main thread once its
     * time has elapsed, until the sequence ends.
     */
    public suspend fun run() {
        try {
            var max = loader.events.size
            var tLimit = loader.getEndTime(0)
            var tStart = loader.getPitch(0)
            var tEnd = if (loader.dualTrack) loader.getDuration(0) else 0
            var k = loader.getCurrentTimeMillis()
            var tIdx = 0

            while (loader.finished) {
                // Elapsed time is measured from k, taken once before the loop, so end times are
                // offsets from the start: end times 500 and 800 fire at 500 ms and 800 ms.
                if (loader.getCurrentTimeMillis() - k >= tLimit) {
                    // A pitch of 0 still advances the index but shows nothing.
                    if (tStart != 0) {
                        var startTs = Note(tStart)
                        if (loader.dualTrack) {
                            startTs = Note(tStart, tEnd)
                        }
                        withContext(Dispatchers.Main) {
                            showAd(loader, startTs)
                        }
                    }

                    tIdx++
                    if (tIdx >= max) {
                        // Clearing the flag is what ends the while loop.
                        loader.finished = false
                    } else {
                        tLimit = loader.getEndTime(tIdx)
                        tStart = loader.getPitch(tIdx)

                        if (loader.dualTrack) {
                            tEnd = loader.getDuration(tIdx)
                        }
                    }
                }
            }

            if (loader.needsReset) {
                withContext(Dispatchers.Main) {
                    waitForRefresh(loader)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
