/*
 * Prepares a screen's window and orientation. enableEdgeToEdge lets content draw under hidden
 * system bars and into short-edge display cutouts. applyRequestedOrientation forces landscape only
 * when the stored rotation preference is off.
 */
package unnamed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import analytics.AppPrefs

/**
 * Window setup shared by the screens: full screen into the cutout, and landscape unless the user
 * allows rotation.
 */
object PlatformCompat {
    fun enableEdgeToEdge(window: Window) {
        // Without this, content stays inset by the system bars, which leaves blank gaps where the
        // hidden bars were.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Bars revealed by a swipe show only briefly, then hide again on their own.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    fun applyRequestedOrientation(activity: Activity) {
        if (!AppPrefs.getInstance(activity).isDeviceRotate) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
