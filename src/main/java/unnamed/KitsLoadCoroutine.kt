package unnamed

import com.ralvaria.kolb_general.api.dto.kit.KitsDTO

class KitsLoadCoroutine {

    suspend fun run() {
        KitsHolder.GuitarKitsManager.getInstance(KitsHolder.mainActivity)
        // An Error result is ignored, leaving KitsHolder.kit unchanged.
        when (val kitsResult = KitRepository(ByteHolder(6.toByte())).fetchKits()) {
            is ApiResult.Success -> KitsHolder.kit = kitsResult.data as KitsDTO
            is ApiResult.Error -> {}
        }
    }
}
