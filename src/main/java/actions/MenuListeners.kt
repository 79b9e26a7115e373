package actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import br.com.dalvelio.realguitar.PreferencesActivity
import com.ralvaria.kolb_general.menu.MenuActivity

/** A store page, when a store is there to open it. */
private fun openStore(activity: MenuActivity, uri: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: ActivityNotFoundException) {
    }
}

/** The about menu's close button (kind 0) and its Instagram link (kind 1). */
class MenuNavigationListener(private val activity: MenuActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) activity.finish() else MenuActivity.openInstagram(activity)
    }
}

/** The about menu's settings row (kind 0) opens the settings; nothing tells what kind 1 opens. */
class MenuInfoListener(private val activity: MenuActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) activity.startActivity(Intent(activity, PreferencesActivity::class.java))
    }
}

/** The about menu's rate row and button: the app's page in the store. */
class MenuLinkListener(private val activity: MenuActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        openStore(activity, "market://details?id=" + activity.packageName)
    }
}

/** The about menu's other apps row (kind 0: the publisher's apps in the store) and YouTube link (kind 1). */
class MenuPromoListener(private val activity: MenuActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) openStore(activity, "market://search?q=pub:Example+Apps") else MenuActivity.openYouTube(activity)
    }
}
