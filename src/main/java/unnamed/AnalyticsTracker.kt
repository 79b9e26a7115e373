package unnamed

import android.content.Context
import com.ralvaria.kolb_general.FirebaseHelper

/** A premium feature panel shown, by feature name ("loop", "sequencer", ...). */
class FeatureEvent(val name: String)

/** Sends the app's feature events through its Firebase helper, once a tracker is installed. */
class AnalyticsTracker(private val context: Context) {
    fun track(event: FeatureEvent) {
        FirebaseHelper.sendFirebaseEvent(context, "feature_info_" + event.name, true)
    }

    companion object {
        @JvmField
        var instance: AnalyticsTracker? = null
    }
}
