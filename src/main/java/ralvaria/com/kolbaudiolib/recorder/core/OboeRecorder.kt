package ralvaria.com.kolbaudiolib.recorder.core

import android.app.Activity
import java.io.File

/**
 * The audio core's recorder: it writes what the audio engine plays into a WAV file, from
 * startRecording until stopRecording (kept) or cancelRecording (deleted).
 */
class OboeRecorder {
    var file: File? = null

    /** Starts writing directory/name.wav; false when the engine could not start recording. */
    fun startRecording(activity: Activity, directory: String, name: String): Boolean {
        File(directory).mkdirs()
        val target = File(directory, "$name.wav")
        file = target
        return startRecorder(target.absolutePath)
    }

    /** Ends the recording and returns its file. */
    fun stopRecording(): File? {
        stopRecorder()
        return file
    }

    fun cancelRecording() {
        stopRecorder()
        file?.delete()
        file = null
    }

    private external fun startRecorder(path: String): Boolean

    private external fun stopRecorder()
}
