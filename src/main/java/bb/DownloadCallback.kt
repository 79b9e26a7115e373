package bb

import java.io.File

/** Told when a kit download ends: the kit id and its zip, or -1 and null when it failed. */
interface DownloadCallback {
    fun onDownloadComplete(kitId: Int, zipFile: File?)
}
