package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Printer

/**
 * Watches the main looper: a message that keeps the main thread busy for more than
 * SLOW_MESSAGE_MS is logged.
 */
class MainLooperMonitor(looper: Looper) : Handler(looper) {
    companion object {
        const val SLOW_MESSAGE_MS = 500L

        @JvmStatic
        var instance: MainLooperMonitor? = null

        @JvmStatic
        fun install() {
            val monitor = instance ?: return
            var start = 0L
            monitor.looper.setMessageLogging(Printer { line ->
                if (line.startsWith(">>>>>")) {
                    start = SystemClock.uptimeMillis()
                } else if (line.startsWith("<<<<<")) {
                    val took = SystemClock.uptimeMillis() - start
                    if (took > SLOW_MESSAGE_MS) Log.w("MainLooperMonitor", "main thread busy for $took ms: $line")
                }
            })
        }
    }
}
