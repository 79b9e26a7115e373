package yi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference
import ralvaria.com.kolbaudiolib.core.OboeAudioCore

/**
 * Holds the activity weakly and the receiver that resets the audio stream when a headset is
 * plugged in or out, so the sound follows the new output.
 */
open class AudioCoreBase(@JvmField val activityRef: WeakReference<Activity>) {
    @JvmField
    val headsetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isInitialStickyBroadcast) OboeAudioCore.resetStream()
        }
    }
}
