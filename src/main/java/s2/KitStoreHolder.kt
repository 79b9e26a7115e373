package s2

import android.content.Context
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import java.io.File
import q2.Kit
import unnamed.StorageFiles

/** The kits on this device for the kit carousel: the bundled ones, then the downloaded ones. */
class KitStoreHolder {
    fun getKits(context: Context): List<Kit> {
        val bundled = AbstractKitsManager().listAssetKits(context).map {
            Kit(it.kitId, it.name, it.thumbnail, true, it.urlKitZip, false, false, 0)
        }
        // A downloaded kit is the folder downloaded_kit/<id> that the carousel unzips it into, with
        // its kit.json and thumbnail
        val folders = File(StorageFiles(context).getDataDirectory(), "downloaded_kit").listFiles() ?: arrayOf()
        val downloaded = folders.filter { File(it, "kit.json").isFile }.mapNotNull { dir ->
            AbstractKitsManager.parseKitJson(AbstractKitsManager.readFileText(File(dir, "kit.json")))?.getAsJsonObject("kit")?.let {
                Kit(it["id"].asInt, it["name"].asString, File(dir, it["util_name"].asString).path, true, "", false, it["is_power_chords"].asBoolean, 0)
            }
        }
        return bundled + downloaded
    }

    companion object {
        fun getInstance(context: Context): KitStoreHolder = KitStoreHolder()
    }
}
