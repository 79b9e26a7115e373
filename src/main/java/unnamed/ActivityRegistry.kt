package unnamed

import android.app.Activity
import android.content.Intent
import app.chord.AudioActivity
import com.ralvaria.kolb_general.premiumversion.PaywallActivity

/** The main screen and the billing client it holds, for the screens it opens. */
object ActivityRegistry {
    @JvmField
    var mainActivity: AudioActivity? = null

    /** Run once when the paywall closes, then cleared. */
    @JvmField
    var cleanupAction: (() -> Unit)? = null

    /** Opens the paywall of this type (PaywallActivity.TYPE_*). */
    @JvmStatic
    fun openPaywall(activity: Activity, type: Int) {
        activity.startActivity(Intent(activity, PaywallActivity::class.java).putExtra("paywall_type", type))
    }
}
