/*
 * Drives a native sound engine through external functions and keeps one handle to it in soundId,
 * which is -1 while no sound is loaded. Loading from a file or an asset first releases any sound
 * already held, then stores the handle the native loader returns. Every other public method passes
 * that handle to native code, or returns early, 0 or false while it is -1. The external functions
 * must be linked before any of them runs, or the call throws UnsatisfiedLinkError.
 */
package ralvaria.com.kolbaudiolib.player

import android.annotation.SuppressLint
import android.content.Context
import android.os.ParcelFileDescriptor
import android.util.Log
import app.motion.SoundPlayer
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class OboePlayer(context: Context) : SoundPlayer {
    private var activityRef: WeakReference<Context> = WeakReference(context)
    private var soundId = 0

    init {
        // -1 is the sentinel for no loaded sound, and each method checks for it before reaching
        // native code.
        soundId = -1
    }

    override fun stop(fadeOutSecs: Float) {
        if (soundId == -1) return
        stopSound(soundId, fadeOutSecs)
    }

    /**
     * Rate and pan are set before playSound, so the sound starts with both; the no-argument play()
     * skips them.
     */
    override fun play(rate: Float, volumeLeft: Float, volumeRight: Float) {
        if (soundId == -1) return
        setRateSound(soundId, rate)
        setPanSound(soundId, volumeLeft, volumeRight)
        playSound(soundId)
    }

    fun getPosition(): Int {
        return if (soundId != -1) {
            // toInt truncates the product toward zero, e.g. 4000 × 0.25 gives 1000.
            val duration = getDuration()
            (duration * getCurrentPercent(soundId)).toInt()
        } else 0
    }

    fun getPercent(): Double {
        return if (soundId != -1) getCurrentPercent(soundId) else 0.0
    }

    fun getDuration(): Int {
        return if (soundId != -1) getMillisecond(soundId, 3) else 0
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Throws(IOException::class, IllegalAccessException::class, NoSuchFieldException::class)
    fun loadFromFile(filePath: String) {
        // Releasing first keeps the old native handle from being lost when soundId is overwritten.
        if (soundId != -1) release()

        val tag = "audio_lib"
        var openedPfd: ParcelFileDescriptor? = null
        try {
            val file = File(filePath)
            val pfd: ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // the native loader needs the raw file descriptor number
            val fdField = pfd.fileDescriptor.javaClass.getDeclaredField("descriptor")
            fdField.isAccessible = true
            val descriptor = fdField.getInt(pfd.fileDescriptor)
            // toInt keeps only the low 32 bits, so a length above Int.MAX_VALUE wraps.
            val length = file.length().toInt()
            // From here on, the finally block closes the descriptor once the native loader has
            // received its number.
            openedPfd = pfd
            soundId = loadSoundFromFileDescriptor(descriptor, length, 0, false,  false)
        } catch (e: IOException) {
            Log.d(tag, "Problemas com ParcelFileDescriptor")
        } catch (e: UnsatisfiedLinkError) {
            Log.e(tag, "Problemas para carregar o som")
        } finally {
            openedPfd?.close()
        }
    }

    fun loadFromAsset(name: String, loop: Boolean) {
        if (soundId != -1) release()
        soundId = loadSoundFromAsset(name, loop, true)
    }

    fun isPlaying(): Boolean {
        return if (soundId != -1) return isPlayingSound(soundId) else false
    }

    fun pause() {
        if (soundId == -1) return
        pauseSound(soundId)
    }

    override fun play() {
        if (soundId == -1) return
        playSound(soundId)
    }

    fun release() {
        if (soundId == -1) return
        releaseSound(soundId)
        // Resetting the handle turns later calls into no-ops, so a second release never reaches
        // native code.
        soundId = -1
    }

    fun seekTo(millis: Int) {
        if (soundId == -1) return
        setMillisecond(soundId, 2, millis)
    }

    fun stop() {
        if (soundId == -1) return
        // Delegates to the interface overload with a zero fade-out.
        this.stop(0f)
    }

    private external fun setRateSound(soundId: Int, rate: Float)

    private external fun setPanSound(soundId: Int, volumeLeft: Float, volumeRight: Float)

    private external fun isPlayingSound(soundId: Int): Boolean

    private external fun pauseSound(soundId: Int)

    private external fun playSound(soundId: Int)

    private external fun releaseSound(soundId: Int)

    private external fun stopSound(soundId: Int, fadeOutSecs: Float)

    private external fun setMillisecond(soundId: Int, mode: Int, millisecond: Int)

    private external fun getCurrentPercent(soundId: Int): Double

    private external fun getMillisecond(soundId: Int, mode: Int): Int

    private external fun loadSoundFromFileDescriptor(
            descriptor: Int,
            length: Int,
            millisecond: Int,
            loop: Boolean, rewind: Boolean
    ): Int

    private external fun loadSoundFromAsset(name: String, loop: Boolean, rewind: Boolean): Int
}
