/*
 * Callbacks a download client implements to receive finished streams by music id and drive a
 * progress dialog.
 */
package com.ralvaria.kolb_general.api

import java.io.InputStream

interface BaseAdapter{
    fun downloadDone(musicId: Int, stream: InputStream?)
    fun downloadMusicDone(musicId: Int, stream: InputStream?, musicDir: String)
    fun startZipDownloadProgressDialog()

    fun updateProgressDialog(progressPercentage: Int)
    fun dismissProgressDialog()
}
