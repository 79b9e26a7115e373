package unnamed

import android.app.Activity
import android.util.Log
import android.view.View

/**
 * The screen a BillingManager serves: its activity, the ad view to hide once the user is premium
 * (null when the screen shows none), and where checkout results go.
 */
class UiBundle(@JvmField val activity: Activity, @JvmField val adHost: View?) {

    fun onResult(state: CheckoutState) {
        Log.i("BillingHelper", "Checkout ${state.checkoutId}: ${state.status}")
    }
}
