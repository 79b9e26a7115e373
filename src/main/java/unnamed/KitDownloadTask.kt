package unnamed

import android.app.Activity
import android.util.Log
import bb.DownloadCallback
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

/**
 * Fetches the manager's current kit from the kit server into dest (its zip), then hands the zip to
 * the activity on its main thread; a failed download hands kit id -1 and no file.
 */
class KitDownloadTask(
    val requestCode: Int,
    val dest: File,
    val manager: AbstractKitsManager,
    val activity: Activity
) : Runnable {
    override fun run() {
        val kitId = manager.currentKit?.id ?: -1
        val result = runBlocking { KitRepository(ByteHolder(6.toByte())).fetchKitDetails(kitId) }
        var zip: File? = null
        if (result is ApiResult.Success) {
            dest.parentFile?.mkdirs()
            try {
                (result.data as ResponseBody).byteStream().use { input -> dest.outputStream().use { input.copyTo(it) } }
                zip = dest
            } catch (e: IOException) {
                Log.e("kit_erro", "download of kit $kitId: ${e.message}")
            }
        } else {
            Log.e("kit_erro", "download of kit $kitId: ${(result as ApiResult.Error).message}")
        }
        activity.runOnUiThread { (activity as DownloadCallback).onDownloadComplete(if (zip != null) kitId else -1, zip) }
    }
}
