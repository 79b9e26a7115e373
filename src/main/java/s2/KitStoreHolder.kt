package s2

import android.content.Context
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import q2.Kit

/** The kits on this device for the kit carousel: the bundled ones, then the downloaded ones. */
class KitStoreHolder {
    fun getKits(context: Context): List<Kit> {
        val manager = AbstractKitsManager()
        return (manager.listAssetKits(context) + manager.listDownloadedKits(context)).map {
            Kit(it.kitId, it.name, it.thumbnail, true, it.urlKitZip, false, false, 0)
        }
    }

    companion object {
        fun getInstance(context: Context): KitStoreHolder = KitStoreHolder()
    }
}
