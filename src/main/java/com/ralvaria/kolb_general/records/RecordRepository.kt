/*
 * One instance, made on the first getInstance call, serves the record screens. The file methods
 * resolve the records directory through DirectorySD on each call and take names relative to it.
 * loadSongs rebuilds the public songs and songArtists lists from MediaStore's audio table, and
 * callers read those lists directly.
 */
package com.ralvaria.kolb_general.records

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.widget.Toast
import br.com.dalvelio.realguitar.DirectorySD
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.Song
import br.com.dalvelio.realguitar.SongArtist
import java.io.File

/**
 * What the records screens list: the recordings in the records directory, the lessons under
 * assets/examples and the device's songs grouped by artist.
 */
class RecordRepository private constructor() {
    /**
     * loadSongs assigns a new list rather than clearing this one, so a caller holding the previous
     * list keeps the old songs.
     */
    var songs = ArrayList<Song>()
    /**
     * After a non-empty load, index 0 is the "All" entry, and each later entry holds an artist's
     * first index into songs and its song count.
     */
    var songArtists = ArrayList<SongArtist>()

    fun directory(context: Context): File = DirectorySD(context).getDirectoryRecords()

    /** File names, newest first (the names end in their start time); empty when none can be read. */
    fun getRecordsList(context: Context): Array<String> {
        val list = directory(context).list() ?: return arrayOf()
        // Plain string order: it follows time order only while the times have the same number of
        // digits, so "x_9" sorts above "x_10".
        list.sortDescending()
        return list
    }

    fun deleteFile(context: Context, fileName: String) {
        File(directory(context), fileName).delete()
    }

    fun renameFile(context: Context, fileName: String, newName: String) {
        // Only a false from renameTo brings up the toast, and the file then keeps its old name.
        if (!File(directory(context), fileName).renameTo(File(directory(context), newName))) {
            Toast.makeText(context, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show()
        }
    }

    /** Each lesson is a file of assets/examples named "Name;stars;thumbnail". */
    fun getLessonsList(context: Context): Array<String> = context.assets.list("examples") ?: arrayOf()

    /**
     * Reads the device's songs sorted by artist; songArtists gets "All" first, then one entry per
     * artist with its first index and count.
     */
    fun loadSongs(context: Context) {
        songs = ArrayList()
        songArtists = ArrayList()
        try {
            // Rows come sorted by artist, so each artist's songs are consecutive; the grouping
            // loop below depends on that.
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.ARTIST
            )?.use { cursor ->
                val titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
                val idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                val artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
                val pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                val durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    // The loaded bitmap is dropped: the call only tests whether a thumbnail
                    // exists, and any exception counts as none.
                    val haveThumbnail = try {
                        context.contentResolver.loadThumbnail(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id.toString()).build(),
                            Size(1, 1), null
                        )
                        true
                    } catch (e: Exception) {
                        false
                    }
                    val artist = cursor.getString(artistColumn) ?: context.getString(R.string.record_unknown_artist)
                    // getColumnIndex gives -1 for a missing column; only duration is guarded, as
                    // 0.
                    val duration = if (durationColumn < 0) 0L else cursor.getLong(durationColumn)
                    songs.add(Song(id, cursor.getString(titleColumn), artist, cursor.getString(pathColumn), haveThumbnail, duration, false))
                }
            }
        } catch (e: Exception) {
            // A failure mid-query keeps the songs already read, and grouping still runs on them.
            Log.e("xxx", "loadSongs: " + e.message)
        }
        if (songs.isEmpty()) return
        songArtists.add(SongArtist().apply {
            artist = context.getString(R.string.record_all)
            this.songs = this@RecordRepository.songs.size
        })
        // The size check keeps the first song from merging into "All". For artists A, A, B this
        // yields All(3), A(index 0, 2 songs), B(index 2, 1 song).
        songs.forEachIndexed { index, song ->
            val last = songArtists.last()
            if (songArtists.size > 1 && last.artist == song.artist) {
                last.songs = last.songs + 1
                // An artist's thumbnail is the path of its first song that has one; later songs
                // don't replace it.
                if (song.isHaveThumbnail && last.thumbnailPath == "") last.thumbnailPath = song.path
            } else {
                songArtists.add(SongArtist().apply {
                    artist = song.artist
                    this.songs = 1
                    this.index = index
                    if (song.isHaveThumbnail) thumbnailPath = song.path
                })
            }
        }
    }

    companion object {
        private var instance: RecordRepository? = null

        @JvmStatic
        fun getInstance(): RecordRepository = instance ?: RecordRepository().also { instance = it }
    }
}
