package w2

import br.com.dalvelio.realguitar.menu.select.menuMilaNia.MilaNiaActivity
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import java.io.File
import unnamed.KitsHolder
import unnamed.StorageFiles

/**
 * A tap on a kit of the server's list: its zip is downloaded into download_temp_path, and the
 * carousel unzips it when it arrives (MilaNiaActivity.onDownloadComplete).
 */
class KitDownloadHandler(val activity: MilaNiaActivity) : (Int) -> Unit {
    override fun invoke(kitId: Int) {
        val manager = AbstractKitsManager()
        manager.context = activity
        manager.currentKit = KitsHolder.kitsDTO?.kits?.firstOrNull { it.id == kitId }
        val dest = File(StorageFiles(activity).getDataDirectory(), "download_temp_path/$kitId.zip")
        manager.download(activity, manager.requestCode, dest)
    }
}
