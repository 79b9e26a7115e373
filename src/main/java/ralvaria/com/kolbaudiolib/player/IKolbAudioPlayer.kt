/*
 * Declares the contract for an audio player that is set up from a raw resource id, a file path or
 * an asset file name, then played, paused, stopped and released, with its position and playback
 * range exposed both as percentages and as milliseconds.
 */
package ralvaria.com.kolbaudiolib.player

import java.io.IOException

interface IKolbAudioPlayer {
    /**
     * The raw-id and path initializers declare IOException and two reflection exceptions, so Java
     * callers must handle them; the asset initializer declares none.
     */
    @Throws(IOException::class, IllegalAccessException::class, NoSuchFieldException::class)
    fun initialize(rawFileId: Int, loop: Boolean, usePool: Boolean = true)
    @Throws(IOException::class, IllegalAccessException::class, NoSuchFieldException::class)
    fun initialize(path: String, loop: Boolean, usePool: Boolean = true)
    fun initializeFromAssets(fileName: String, loop: Boolean, usePool: Boolean = true)
    fun play()
    fun play(rate: Float, volumeLeft: Float, volumeRight: Float, toStopId: Int = -1)
    fun play(toStopId: Int)
    fun stop()
    fun stopAll()
    fun pause()
    fun setRate(rate: Float)
    fun setVolume(volume: Float)
    fun setPan(volumeLeft: Float, volumeRight: Float)
    fun release()
    fun releaseAll()
    fun releaseSecure()
    fun stop(fadeOutSecs: Float)
    var id: Int
    var path: String?
    val isPlaying: Boolean
    var currentPercentage: Double
    var startPercentage: Double
    var endPercentage: Double
    var currentMs: Int
    var duration: Int
    var isLooping: Boolean
    var startMs: Int
    var endMs: Int
}
