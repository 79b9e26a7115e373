package unnamed

import analytics.AppPrefs
import android.view.View
import android.widget.CheckBox
import com.ralvaria.kolb_general.pedals.PedalEditorActivity

/**
 * The delay's BPM sync checkbox (kind 8): saves the choice, shows the BPM or time knob and applies
 * the delay again.
 */
class CheckBoxClickListener(val activity: PedalEditorActivity, val checkBox: CheckBox, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AppPrefs.getInstance(activity).putValue(".enablebpmsync", checkBox.isChecked)
        activity.updateTimeLabel()
        activity.pedal?.let { PedalMath.try_create().applyTo(activity, it, activity.parameters) }
    }
}
