package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The banners shown, by placement, and the scope their work runs in. */
object BannerScope : CoroutineScope by MainScope() {
    val banners = HashMap<String, AdView>()
}

/** Puts a banner into its container (kind 17: the sequencer's bottom banner). */
class BannerLoadRunnable(private val container: View, private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        val banner = AdView(activity)
        (container as ViewGroup).addView(banner)
        BannerScope.banners["sequencer_bottom"] = banner
    }
}

/** Destroys (kind 0) or resumes (kind 1) the banner of a placement. */
class BannerTask(
    private val placement: String,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val banner = BannerScope.banners[placement] ?: return
        if (kind == 0) {
            banner.destroy()
            BannerScope.banners.remove(placement)
        } else {
            banner.resume()
        }
    }
}
