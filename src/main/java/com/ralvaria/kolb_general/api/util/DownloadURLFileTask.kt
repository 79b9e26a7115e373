package com.ralvaria.kolb_general.api.util

import android.os.AsyncTask
import android.util.Log
import android.util.Pair
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody

/**
 * Asynchronous task that saves a response body to a local file and reports the progress
 */

class DownloadURLFileTask(private val filePath: String, val updateProgressBarCallback: (Int) -> Unit,
                          val onFinished: () -> Unit, val onFailed: () -> Unit) :
    AsyncTask<ResponseBody, Pair<Int, Long>, String>() {
    override fun onProgressUpdate(vararg statusUpdate: Pair<Int, Long>) {
        // The pair (100, 100) is the completion pair sent by processUrl; it also gives 100 percent
        // below.
        if (statusUpdate[0].first == 100 && statusUpdate[0].second == 100L)
            onFinished()

        // Percent needs a positive total; for example, 2048 of 4096 bytes gives 50. An unknown
        // length (-1) or the failure pair leaves the bar unchanged.
        val progress = if (statusUpdate[0].second > 0)
            ((statusUpdate[0].first.toDouble() / statusUpdate[0].second) * 100f).toInt()
        else
            null

        progress?.let { updateProgressBarCallback(it) }

        // With (-1, -1) no percent is computed, so only onFailed runs.
        if (statusUpdate[0].first == -1) {
            onFailed()
        }
    }

    /**
     * Only the first body is read, and the result is always null.
     */
    override fun doInBackground(vararg urls: ResponseBody): String? {
        processUrl(urls[0])
        return null
    }

    /**
     * Report the download progress to the View UI thread so it can be updated on screen
     *
     * @param progressDetails bytes written and total size; (100, 100) when done, (-1, -1) on failure
     */
    private fun doProgress(progressDetails: Pair<Int, Long>) {
        publishProgress(progressDetails)
    }

    /**
     * Write the response body to the local file path.
     *
     * @param body
     */
    private fun processUrl(body: ResponseBody) {
        try {
            var input: InputStream? = null
            var output: OutputStream? = null
            try {

                val outFile = File(filePath)
                input = body.byteStream()
                output = FileOutputStream(outFile)
                val data = ByteArray(4096)
                // OkHttp returns -1 when the length is unknown, which suppresses percent updates.
                val fileSize = body.contentLength()
                Log.d("DownloadURLFileTask", "File Size=$fileSize")
                var total = 0
                while (true) {
                    // A failing chunk is skipped and reading goes on
                    try {
                        val count = input!!.read(data)
                        if (count == -1) break
                        output.write(data, 0, count)
                        total += count
                        // Published after every chunk and delivered to onProgressUpdate on the UI
                        // thread.
                        doProgress(Pair(total, fileSize))
                        Log.d(
                            "DownloadURLFileTask",
                            "Progress: $total/$fileSize >>>> " + total.toFloat() / fileSize
                        )
                    } catch (exc: ArrayIndexOutOfBoundsException) {
                        exc.printStackTrace()
                    }
                }
                output.flush()
                Log.d("DownloadURLFileTask", filePath)
                // Completion is signalled only after the loop ends and the output is flushed.
                doProgress(Pair(100, 100L))
            } catch (ioe: IOException) {
                ioe.printStackTrace()
                doProgress(Pair(-1, -1L))
                Log.d("DownloadURLFileTask", "Failed to save the file!")
            } finally {
                // Both streams close here on success or failure. An IOException from close reaches
                // the outer catch, which only logs and never calls onFailed.
                if (input != null) input.close()
                if (output != null) output.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("DownloadURLFileTask", "Failed to save the file!")
        }
    }

}
