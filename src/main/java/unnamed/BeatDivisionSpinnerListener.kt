package unnamed

import analytics.AppPrefs
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import com.ralvaria.kolb_general.util.CustomSpinner

/**
 * A beat division is picked: it is saved and the delay applied again.
 */
class BeatDivisionSpinnerListener(val items: List<BeatDivisionItem>, val activity: PedalEditorActivity) :
    CustomSpinner.OnItemSelectedListener {
    override fun onItemSelected(position: Int) {
        AppPrefs.getInstance(activity).setBeatDivision(items[position].value)
        activity.pedal?.let { PedalMath.try_create().applyTo(activity, it, activity.parameters) }
    }
}
