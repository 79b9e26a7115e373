package unnamed

import com.ralvaria.kolb_general.api.dto.KitsDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KitsLoadCoroutine {

    suspend fun run() {
        // An Error result is ignored, leaving KitsHolder.kitsDTO unchanged.
        when (val kitsResult = KitRepository(ByteHolder(6.toByte())).fetchKits()) {
            is ApiResult.Success -> KitsHolder.kitsDTO = kitsResult.data as KitsDTO
            is ApiResult.Error -> {}
        }
    }

    companion object {
        /** Loads the kit server's list in the background, as the game screen starts. */
        @JvmStatic
        fun start() {
            AppScope.instance.launch(Dispatchers.IO) { KitsLoadCoroutine().run() }
        }
    }
}
