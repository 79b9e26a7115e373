package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** What a panel is set up from: the saved state of its view, if any. */
class ViewSetupArgs(val savedInstanceState: Bundle?)

/**
 * A panel shown over its host screen: inflates layoutResId, has onViewReady set it up, and closes
 * by taking itself off the host.
 */
abstract class BaseFragment : Fragment() {
    abstract val layoutResId: Int

    abstract fun onViewReady(view: View, setupArgs: ViewSetupArgs)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view, ViewSetupArgs(savedInstanceState))
    }

    fun dismissOverlay() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /** The feature's button: opens the paywall of that feature type (PaywallActivity.TYPE_*). */
    fun onMainActionClicked(view: View, type: Int) {
        ActivityRegistry.openPaywall(requireActivity(), type)
        dismissOverlay()
    }

    open fun onExpandedActionClicked(view: View) {
        dismissOverlay()
    }
}
