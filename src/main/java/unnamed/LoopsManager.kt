package unnamed

import android.content.Context
import br.com.dalvelio.realguitar.audio.LoopManager

/** The loops of the records hub's loops tab (LoopManager); a loop's id is its position there. */
class LoopsManager private constructor(val context: Context) {

    fun loops(): List<String> = LoopManager.loopsList.toList()

    companion object {
        @JvmStatic
        var instance: LoopsManager? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) instance = LoopsManager(context.applicationContext)
        }
    }
}
