package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * Back closes the screen (kind 0: the scale picker, kind 1: the pedal editor).
 */
class BackPressedCallback(val activity: Activity, val kind: Int = 0) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
