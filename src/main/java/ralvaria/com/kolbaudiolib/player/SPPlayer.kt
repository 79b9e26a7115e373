/*
 * Wraps a native sound engine reached through JNI, with one loaded sound per instance. The
 * initialize methods locate the audio bytes as a file path plus offset and length, check them with
 * KolbAudioUtils.isMp3, and store the handle that loadSound returns in id. Most members then
 * forward id to a native call. Apart from release, releaseSecure and loadingStep, every member
 * that takes a handle skips the native call while id is -1, and getters return defaults, so an
 * initialize call must come first. The companion holds process-wide effect switches and the
 * audio-thread pause pair.
 */
package ralvaria.com.kolbaudiolib.player

import android.content.ContextWrapper
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import ralvaria.com.kolbaudiolib.KolbAudioUtils

class SPPlayer(context: ContextWrapper) : IKolbAudioPlayer {

    /**
     * Held weakly so the player does not keep the context alive; the raw-resource and asset
     * loaders dereference it with !! and throw NullPointerException once it has been collected.
     */
    private val context: WeakReference<ContextWrapper> = WeakReference(context)

    enum class TypeLoadingStep(val value: Int) {
        START(0), SUCCESS(1), ERROR(2);
        companion object {
            fun fromValue(value: Int): TypeLoadingStep? = values().find { it.value == value }
        }
    }

    companion object {
        external fun enableGlobalReverb(enable: Boolean)

        external fun enableGlobalEcho(enable: Boolean)

        external fun enableGlobalFlanger(enable: Boolean)

        /**
         * Swallows UnsatisfiedLinkError, so the call does nothing when the native method is not
         * linked; releaseSecure depends on this pair not throwing.
         */
        @JvmStatic
        fun pauseAudioThread() {
            try {
                pauseTheAudioThread()
            } catch (ignored: UnsatisfiedLinkError) { }
        }

        @JvmStatic
        fun resumeAudioThread() {
            try {
                resumeTheAudioThread()
            } catch (ignored: UnsatisfiedLinkError) { }
        }

        @JvmStatic
        private external fun pauseTheAudioThread()

        @JvmStatic
        private external fun resumeTheAudioThread()
    }

    /**
     * Only the ordinal reaches native code, as the type argument of getMillisecond and
     * setMillisecond, so the order is the contract: START is 0 and DURATION is 4. Reordering the
     * constants changes which value is read or written.
     */
    private enum class TypeMillisecond { START, END, CURRENT, START_OFFSET, DURATION }

    // -1 means no sound is loaded
    override var id: Int = -1
    override var path: String? = null
    override var isLooping: Boolean = false

    override val isPlaying: Boolean get() = if (id != -1) isPlayingSound(id) else false

    override var duration: Int
        get() = if (id != -1) getMillisecond(id, TypeMillisecond.DURATION.ordinal) else 0
        set(ms) {
            if (id == -1) return
            setMillisecond(id, TypeMillisecond.DURATION.ordinal, ms)
        }

    /**
     * Derived rather than read directly: a duration of 4000 and a native fraction of 0.25 give
     * 1000, and toInt truncates any fraction of a millisecond.
     */
    override var currentMs: Int
        get() = if (id != -1) (duration * getCurrentPercent(id)).toInt() else 0
        set(ms) {
            if (id == -1) return
            setMillisecond(id, TypeMillisecond.CURRENT.ordinal, ms)
        }

    override var startMs: Int
        get() = if (id != -1) getMillisecond(id, TypeMillisecond.START.ordinal) else 0
        set(ms) {
            if (id == -1) return
            setMillisecond(id, TypeMillisecond.START.ordinal, ms)
        }

    override var endMs: Int
        get() = if (id != -1) getMillisecond(id, TypeMillisecond.END.ordinal) else 0
        set(ms) {
            if (id == -1) return
            setMillisecond(id, TypeMillisecond.END.ordinal, ms)
        }

    /**
     * Ratio of startMs to duration, so 1000 of 4000 gives 0.25. This is floating-point division,
     * so a duration of 0 yields NaN or Infinity instead of throwing.
     */
    override var startPercentage: Double
        get() = if (id != -1) (startMs.toDouble() / duration) else 0.0
        set(percentage) {
            if (id == -1) return
            // Goes through the startMs setter, so 0.25 of 4000 writes 1000 as START.
            startMs = (duration * percentage).toInt()
        }

    override var endPercentage: Double
        get() = if (id != -1) (endMs.toDouble() / duration) else 0.0
        set(percentage) {
            if (id == -1) return
            endMs = (duration * percentage).toInt()
        }

    override var currentPercentage: Double
        get() = if (id != -1) getCurrentPercent(id) else 0.0
        set(percentage) {
            if (id == -1) return
            // Converts to milliseconds before writing CURRENT, so 0.5 of 4000 writes 2000.
            setMillisecond(id, TypeMillisecond.CURRENT.ordinal, (duration * percentage).toInt())
        }

    var startOffset: Int
        get() = if (id != -1) getMillisecond(id, TypeMillisecond.START_OFFSET.ordinal) else 50
        set(ms) {
            if (id == -1) return
            setMillisecond(id, TypeMillisecond.START_OFFSET.ordinal, ms)
        }

    /**
     * Calls getLoadingStep even when id is -1. A native result outside 0..2 makes fromValue return
     * null, and the !! turns that into a NullPointerException.
     */
    val loadingStep: TypeLoadingStep get() = TypeLoadingStep.fromValue(getLoadingStep(id))!!

    override fun initialize(rawFileId: Int, loop: Boolean, usePool: Boolean) {
        // Releasing any earlier sound first keeps this instance down to at most one native handle.
        if (id != -1) release()
        this.isLooping = loop
        val contextWrapper = context.get()!!
        val resources = contextWrapper.resources
        // A raw resource lives inside the APK, so its descriptor only supplies the offset and
        // length of its bytes. The descriptor is closed at once, and the native loader opens
        // packageResourcePath, the APK file, at that offset.
        val afd = resources.openRawResourceFd(rawFileId)
        val offSet = afd.startOffset.toInt()
        val length = afd.length.toInt()
        try { afd.parcelFileDescriptor.close() } catch (e: IOException) { Log.d("kolb_audio_lib", "Problemas com ParcelFileDescriptor") }
        try {
            val inputStream = resources.openRawResource(rawFileId)
            val isMp3 = KolbAudioUtils.isMp3(inputStream)
            val path = context.get()!!.packageResourcePath
            // On UnsatisfiedLinkError, id is not assigned and stays -1; the error is only logged.
            id = loadSound(path, length, offSet, loop, isMp3, usePool)
        } catch (e: UnsatisfiedLinkError) { Log.e("kolb_audio_lib", "Problemas para carregar o som") }
    }

    override fun initializeFromAssets(fileName: String, loop: Boolean, usePool: Boolean) {
        if (id != -1) release()
        this.isLooping = loop
        this.path = fileName
        val contextWrapper = context.get()!!
        // openFd sits outside the try, so its IOException reaches the caller; Android's openFd
        // also fails for assets stored compressed in the APK.
        val afd = contextWrapper.assets.openFd(fileName)
        try {
            val offSet = afd.startOffset.toInt()
            val length = afd.length.toInt()
            val inputStream = contextWrapper.assets.open(fileName)
            val isMp3 = KolbAudioUtils.isMp3(inputStream)
            val path = contextWrapper.packageResourcePath
            id = loadSound(path, length, offSet, loop, isMp3, usePool)
        } catch (e: IOException) {
            Log.d("kolb_audio_lib", "Problemas com AssetFileDescriptor")
        } catch (e: UnsatisfiedLinkError) {
            Log.e("kolb_audio_lib", "Problemas para carregar o som")
        } finally {
            afd.close()
        }
    }

    @Throws(IOException::class)
    override fun initialize(path: String, loop: Boolean, usePool: Boolean) {
        if (id != -1) release()
        this.isLooping = loop
        this.path = path
        val file = File(path)
        // ParcelFileDescriptor.open sits outside the try, so a missing file throws
        // FileNotFoundException to the caller, as @Throws declares.
        val pFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        try {
            val fileInputStream = FileInputStream(file)
            val isMp3 = KolbAudioUtils.isMp3(fileInputStream)
            // A standalone file starts at offset 0, and statSize supplies its full length.
            id = loadSound(path, pFd.statSize.toInt(), 0, loop, isMp3, usePool)
        } catch (e: IOException) {
            Log.d("kolb_audio_lib", "Problemas com ParcelFileDescriptor")
        } catch (e: UnsatisfiedLinkError) {
            Log.e("kolb_audio_lib", "Problemas para carregar o som")
        } finally {
            pFd.close()
        }
    }

    override fun release() {
        // Calls releaseSound without checking id, then marks the instance empty so the guarded
        // members do nothing until the next initialize.
        releaseSound(id)
        id = -1
    }

    // Releases while the audio thread is paused
    override fun releaseSecure() {
        // Resume comes last, so the thread stays paused across both the native release and the
        // reset of id.
        pauseAudioThread()
        releaseSound(id)
        id = -1
        resumeAudioThread()
    }

    override fun play() {
        if (id == -1) return
        playSound(id)
    }

    override fun play(toStopId: Int) {
        if (id == -1) return
        // Only a positive toStopId is stopped, so 0 or -1 stops nothing; the stop passes a 0f
        // fade, the same value stop() uses.
        if (toStopId > 0) stopSound(toStopId, 0f)
        playSound(id)
    }

    override fun play(rate: Float, volumeLeft: Float, volumeRight: Float, toStopId: Int) {
        if (id == -1) return
        if (toStopId > 0) stopSound(toStopId, 0f)
        // Rate and pan are set before playSound, so playback starts with them already applied.
        setRateSound(id, rate)
        setPanSound(id, volumeLeft, volumeRight)
        playSound(id)
    }

    override fun pause() {
        if (id == -1) return
        pauseSound(id)
    }

    override fun stop() {
        if (id == -1) return
        stop(0f)
    }

    override fun stop(fadeOutSecs: Float) {
        if (id == -1) return
        stopSound(id, fadeOutSecs)
    }

    override fun setVolume(volume: Float) {
        if (id == -1) return
        setVolumeSound(id, volume)
    }

    override fun setPan(volumeLeft: Float, volumeRight: Float) {
        if (id == -1) return
        setPanSound(id, volumeLeft, volumeRight)
    }

    override fun setRate(rate: Float) {
        if (id == -1) return
        setRateSound(id, rate)
    }

    override fun releaseAll() {
        // Takes no handle and leaves id unchanged, so this instance keeps its old id afterward.
        releaseAllSounds()
    }

    override fun stopAll() {
        stopAllSounds()
    }

    fun enableReverb(enabled: Boolean) {
        if (id == -1) return
        enableSoundReverb(id, enabled)
    }

    fun enableEcho(enabled: Boolean) {
        if (id == -1) return
        enableSoundEcho(id, enabled)
    }

    fun enableFlanger(enabled: Boolean) {
        if (id == -1) return
        enableSoundFlanger(id, enabled)
    }

    /**
     * The initialize methods pass a path, a byte length and an offset into that path, and the
     * returned Int becomes id.
     */
    private external fun loadSound(filePath: String, fileLength: Int, offset: Int, loop: Boolean, isMp3: Boolean, usePool: Boolean): Int
    private external fun playSound(id: Int)
    private external fun stopSound(id: Int, fadeOutTime: Float)
    private external fun pauseSound(id: Int)
    private external fun releaseSound(id: Int)
    private external fun setVolumeSound(id: Int, value: Float)
    private external fun setPanSound(id: Int, left: Float, right: Float)
    private external fun setRateSound(id: Int, rate: Float)
    private external fun stopAllSounds()
    private external fun releaseAllSounds()
    private external fun getMillisecond(id: Int, type: Int): Int
    private external fun setMillisecond(id: Int, type: Int, ms: Int)
    private external fun getCurrentPercent(id: Int): Double
    private external fun isPlayingSound(id: Int): Boolean
    private external fun enableSoundReverb(id: Int, enable: Boolean)
    private external fun enableSoundEcho(id: Int, enable: Boolean)
    private external fun enableSoundFlanger(id: Int, enable: Boolean)
    private external fun getLoadingStep(id: Int): Int
}
