package unnamed

import android.app.Activity
import java.io.File

/** Downloads the current kit into dest and tells the activity. */
interface KitDownloader {
    fun download(activity: Activity, requestCode: Int, dest: File)
}
