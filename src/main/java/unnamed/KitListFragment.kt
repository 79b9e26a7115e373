/*
 * Shows kits in a three-column grid and routes taps to an ad flow. onCreateView loads the
 * installed, pending and full kit lists from GuitarKitsManager and builds the category tabs
 * published in KitCategories.categories. onKitClicked picks an ad task by whether the kit is
 * already known. markKitDownloaded saves the chosen kit in settings and finishes the host
 * activity.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import java.util.Locale

class KitListFragment : Fragment() {
    var recyclerView: RecyclerView? = null
    var layoutManager: GridLayoutManager? = null
    var adapter: KitAdapter? = null
    /**
     * Both lists are filled in onCreateView, and onKitClicked reads them, so a tap before the view
     * exists sees them empty.
     */
    var installedKits = ArrayList<DownloadedKit>()
    var pendingKits = ArrayList<KitEntry>()

    fun onKitClicked(kitId: Int) {
        val isPending = installedKits.any { it.getKitId() == kitId } || pendingKits.any { it.id == kitId }
        val activity = context as Activity
        if (!isPending) {
            // Kit is neither installed nor pending, show rewarded ad to unlock it
            AppScope.scope.launch(
                block = RewardedAdTask(
                    activity,
                    "REWARD_ON_UNLOCK_KIT",
                    KitAdCallback(this, kitId, 1),
                    SimpleCallback(14),
                    null,
                ),
            )
        } else {
            // Already installed or pending kit, show on music start ad
            AppScope.scope.launch(
                block = InterstitialAdTask(
                    activity,
                    "INTERSTITIAL_ON_MUSIC_START",
                    AdCallbackAdapter(KitAdCallback(this, kitId, 0), 1),
                    null,
                    0,
                ),
            )
        }
    }

    fun markKitDownloaded(i: Int) {
        // Returns without saving anything when the fragment is detached.
        val context = context ?: return
        val d = GuitarSettings.keyMask
        d.getInstance(context).setValue(".kitalreadydownloaded", true)
        d.getInstance(context).setMilaNia(i)
        GuitarKitsManager.flag = true
        // Only an Activity context is finished; any other context leaves the screen open.
        val activity = if (context is Activity) context else null
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = inflater.inflate(R.layout.kit_list_fragment, viewGroup, false)
        val recyclerView2 = inflate.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView = recyclerView2
        val gridLayoutManager = GridLayoutManager.l
        val activity = activity
        layoutManager = GridLayoutManager(activity, 3)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setHasFixedSize(true)
        // Both lists are reloaded on each view creation and replace whatever an earlier view
        // loaded.
        installedKits = GuitarKitsManager.instance(context).getDownloadedKits(context)
        pendingKits = GuitarKitsManager.instance(context).getPendingKits(context)
        val allKits = GuitarKitsManager.instance(activity).getAllKits(activity)
        val hashMap = HashMap<String, Int>()
        for (ec in allKits) {
            val category = ec.name
            val id = ec.count
            // Entries with a null name are skipped, and repeated names collapse into one map entry
            // whose count the merge function decides.
            if (category != null) hashMap.merge(category, id, DispatcherParams(6)::invoke)
        }
        // Category names may hold several categories separated by '#'; NULL and UNDEFINED are dropped
        val sortedCategories = LinkedHashMap<String, Int>()
        // LinkedHashMap keeps the comparator's order, and that order fixes the order in which
        // names are split and first seen.
        sortedCategories.putAll(hashMap.entries.sortedWith(CompositeComparator(13)).associate { it.key to it.value })
        val categoryNames = ArrayList<String>()
        for (key in sortedCategories.keys) {
            categoryNames.addAll(key.split("#"))
        }
        val validNames = categoryNames.filter {
            it.uppercase(Locale.ROOT) != "NULL" && it.uppercase(Locale.ROOT) != "UNDEFINED"
        }
        // toSet drops repeated names but keeps first-seen order. The two fixed tabs go in front,
        // and removeIf then filters the whole list, fixed tabs included.
        val tabs = ArrayList(validNames.toSet())
        tabs.addAll(0, listOf("most_downloaded", "new"))
        tabs.removeIf(CategoryFilter(16))
        KitCategories.categories = tabs.toSet()
        adapter = context?.let { KitAdapter(it, allKits, this) }
        recyclerView?.setAdapter(adapter)
        // Padding from settings is applied to the left and right edges of the root view only.
        val n = SettingsHolder.provider.getInstance(requireContext()).getSidePadding()
        inflate.setPadding(n, 0, n, 0)
        // The !! relies on layoutManager having been assigned earlier in this same call.
        layoutManager!!.spanSizeLookup = KitSpanSizeLookup(this)
        return inflate
    }

}
