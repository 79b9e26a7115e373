/*
 * Wraps a native audio engine for one Activity, which is held only through a weak reference.
 * startAudio takes the fixed sample rate and burst size from audioConf and hands them, with the
 * activity's APK path, its asset manager and the named audio file, to the native initializer. Each
 * public companion function forwards to one static native call that pauses, resumes, resets,
 * releases or sets an effect. The recorder is built only on first access.
 */
package ralvaria.com.kolbaudiolib.core

import android.app.Activity
import android.content.res.AssetManager
import java.lang.ref.WeakReference
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder
import xi.AudioState
import yi.AudioCoreBase

class OboeAudioCore(activity: Activity) : AudioCoreBase(WeakReference(activity)) {

    /**
     * This object implements the function type so it can be the initializer for the lazy recorder
     * below, and each invoke builds a new OboeRecorder.
     */
    private object RecorderFactory : () -> OboeRecorder {
        override fun invoke(): OboeRecorder = OboeRecorder()
    }

    fun startAudio(audioFile: String) {
        // With audioConf as shown, sampleRate is 48000 and framesPerBurst is 512.
        val sampleRate = audioConf.first
        val framesPerBurst = audioConf.second

        // If the activity has already been collected, get returns null, so nothing is initialized
        // and no error is raised.
        activityRef.get()?.let {
            initAudioCore(
                apkPath = it.packageResourcePath,
                audioFile = audioFile,
                sampleRate = sampleRate,
                framesPerBurst = framesPerBurst,
                performanceMode = 3,
                assetManager = it.assets,
                useVeryLowLatencyAudio = false,
            )
        }
    }

    /**
     * This is implemented in native code, and a call throws UnsatisfiedLinkError if no loaded
     * library provides it.
     */
    private external fun initAudioCore(
        apkPath: String,
        audioFile: String,
        sampleRate: Int,
        framesPerBurst: Int,
        performanceMode: Int,
        assetManager: AssetManager,
        useVeryLowLatencyAudio: Boolean,
    )

    companion object {
        /** The stream's sample rate and frames per burst: the rate of what the recorder writes. */
        @JvmStatic
        val audioConf = Pair(48000, 512)

        // Bound as static natives on OboeAudioCore itself
        @JvmStatic
        private external fun resumeTheAudioThread()

        @JvmStatic
        private external fun pauseTheAudioThread()

        @JvmStatic
        private external fun releaseAllSounds()

        @JvmStatic
        private external fun resetTheAudioStream()

        @JvmStatic
        private external fun setDspEffect(dspCode: Int, parameterIds: IntArray, values: FloatArray, enabled: Boolean)

        @JvmStatic
        fun releaseSounds() {
            releaseAllSounds()
        }

        @JvmStatic
        fun resetStream(){
            resetTheAudioStream()
        }

        @JvmStatic
        fun resumeThread(){
            resumeTheAudioThread()
        }

        // Despite its name, this only pauses the audio thread, and resumeThread calls the matching
        // resume native.
        @JvmStatic
        fun prepareBackground() {
            pauseTheAudioThread()
        }

        /**
         * Turns one effect of the stream on with these parameter values, or off.
         */
        @JvmStatic
        fun setEffect(dspCode: Int, parameterIds: IntArray, values: FloatArray, enabled: Boolean) {
            setDspEffect(dspCode, parameterIds, values, enabled)
        }
    }

    val audioState = AudioState()

    /**
     * The recorder is created once per instance on first access, and lazy's default mode
     * synchronizes that creation across threads.
     */
    val recorder by lazy(RecorderFactory)
}
