package unnamed

import android.view.View
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * Buttons of the pedal editor. Kind 0: the play button; kind 1: the toolbar's back arrow closes
 * the screen.
 */
class ToolbarClickListener(val activity: PedalEditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.togglePlayback()
            else -> activity.finish()
        }
    }
}
