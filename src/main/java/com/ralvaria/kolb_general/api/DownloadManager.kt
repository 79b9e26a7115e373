/*
 * Helpers shared by the download code. They split a signed music URL into a known host prefix and
 * the rest of the path. On a failed request they cancel any running zip task and tell the
 * BaseAdapter. They also build the temporary file path for a downloaded track under the app
 * directory.
 */
package com.ralvaria.kolb_general.api

import android.app.ProgressDialog
import android.content.Context
import android.util.Log

import br.com.dalvelio.realguitar.DirectorySD
import com.ralvaria.kolb_general.api.dto.SecureURLDTO
import com.ralvaria.kolb_general.api.util.DownloadURLFileTask
import com.ralvaria.kolb_general.api.util.RequestError

import java.io.File

import okhttp3.ResponseBody

open class DownloadManager {

    val EXTENSION = "realdrum"
    val DOWNLOAD_TEMP_PATH = "downloadtemppath"
    lateinit var downloadZipFileTask: DownloadURLFileTask
    lateinit var zipDownloadProgress: ProgressDialog
    private val context: Context
    var directory: File
    private val base: BaseAdapter

    constructor(context: Context, base: BaseAdapter) {
        this.context = context
        this.base = base
        this.directory = DirectorySD(context).directoryApp
    }

    fun readPath(secureURLDTO: SecureURLDTO): Array<String>? {
        val urlBase =
            arrayOf("https://s3.amazonaws.com/", "https://cdn.example/", "https://bucket-one.example/", "https://bucket-two.example/")
        var r: Array<String>? = null
        var baseUrl = urlBase[0]
        for (url in urlBase) {
            if (Regex(url).split(secureURLDTO.url).toTypedArray().size == 2) {
                r = Regex(url).split(secureURLDTO.url).toTypedArray()
                baseUrl = url
            }
        }
        return r?.let { arrayOf(baseUrl, it[1]) }
    }

    fun error(error: RequestError?, body: ResponseBody) {
        Log.d("requestMusic", "ERRO NO SecureURLDTO")
        try {
            Log.d("requestMusic", error!!.errorBody!!)
        } catch (e: Exception) {
            Log.d("requestMusic", "deu ruim body string")
        }

        error?.errorBody?.let { Log.e("Error", it) }
        // The lateinit task may never have been assigned, so it is checked before cancel.
        if (this::downloadZipFileTask.isInitialized) {
            downloadZipFileTask.cancel(true)
        }
        base.dismissProgressDialog()
        // A music id of -1 with a null stream reports the failure to the adapter.
        base.downloadDone(-1, null)
    }

    fun createMusicDir(musicId: Int): String {
        val unzippedPath = "" + directory + File.separator+DOWNLOAD_TEMP_PATH+ File.separator
        val path = "${unzippedPath}${musicId}.mp3"
        Log.d("requestMusic", path)
        val direct = File(unzippedPath)
        // Creates only the temp folder, not the file; for musicId 42 the returned path ends in
        // downloadtemppath/42.mp3.
        direct.mkdir()
        return path
    }
}
