package unnamed

import com.ralvaria.kolb_general.api.dto.KitsDTO

/** The kit server's list, once loaded (KitsLoadCoroutine); null until then or when it failed. */
object KitsHolder {
    @JvmField
    var kitsDTO: KitsDTO? = null
}
