package unnamed

import android.app.Activity
import android.view.View
import analytics.AppPrefs

/**
 * Writes the premium decision of a purchase query into the premium flag that every screen reads,
 * and hides the screen's ad view once the user is premium.
 */
class PremiumStateUpdate(
    private val adHost: View?,
    private val activity: Activity,
    private val isPremium: Boolean,
) : Runnable {

    override fun run() {
        AppPrefs.getInstance(activity).setPremium(isPremium)
        if (isPremium) adHost?.visibility = View.GONE
    }
}
