package unnamed

import analytics.AppPrefs
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.dalvelio.realguitar.MainActivity
import br.com.dalvelio.realguitar.audio.LoopManager
import com.bumptech.glide.Glide
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.kit.AbstractKitsManager

/**
 * Fills a shared loop's screen once the loops are loaded: its name and thumbnail; an unlocked loop
 * (or any, for premium) plays over the game screen, a locked one asks for the unlock.
 */
class LoopOpenCallback(
    val kitsManager: AbstractKitsManager,
    val activity: AbstractOpenResourcesActivity,
    val loopId: Int,
    val thumbnail: ImageView,
    val openText: TextView,
    val title: TextView,
    val controls: LinearLayout
) {
    fun onLoopsLoaded(loops: List<String>) {
        val name = loops.getOrNull(loopId)
        if (name == null) {
            activity.finish()
            return
        }
        activity.resourceName = name
        title.text = name
        Glide.with(activity).load(LoopManager.thumbsList[loopId]).centerCrop().into(thumbnail)
        activity.supportActionBar?.setTitle(R.string.option_continue)
        val prefs = AppPrefs.getInstance(activity)
        if (prefs.isPremium() || prefs.getLoopsUnlocked().contains(name)) {
            openText.setText(R.string.open)
            controls.setOnClickListener {
                activity.finish()
                MainActivity.getInstance().playLoop(loopId)
            }
        } else {
            openText.setText(R.string.download)
            controls.setOnClickListener { activity.onResourcesReady() }
        }
    }
}
