/*
 * Lists the lessons from LessonLoader.loadLessons in a RecyclerView, reloading them each time the
 * fragment starts and after a successful zip import. The options menu opens a zip picker for
 * premium users or the paywall for others, or flips the rows between compact and expanded and
 * updates the toggle. The adapter holds the items list itself, so reloadItems refills it in place
 * and notifies the adapter.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.AppPrefs as AppPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvaria.kolb_general.R

class SequencerFragment : Fragment() {
    lateinit var sequencerRecycler: RecyclerView
    lateinit var emptyView: TextView
    lateinit var adapter: SequencerAdapter
    val items = ArrayList<Lesson>()
    var compact = false
    var loaded = false
    var ready = false

    var menuToggle: MenuItem? = null
    /**
     * It is registered at construction, since the result API requires this before the fragment is
     * created. A null uri or a failed import leaves the list unchanged.
     */
    val filePicker: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
        { uri -> if (uri != null && LessonLoader.importZip(requireContext(), uri)) reloadItems() }
    )

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_sequencer_fragment, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // The toggle is kept so updateMenuIcon can change it later. Until this runs, menuToggle is
        // null and updateMenuIcon does nothing.
        menuToggle = menu.findItem(R.id.actionToggleColumns)
        updateMenuIcon()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sequencer, container, false)
        setHasOptionsMenu(true)

        sequencerRecycler = view.findViewById(R.id.sequencerRecycler)
        emptyView = view.findViewById(R.id.sequencerEmpty)
        sequencerRecycler.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets compact's current value, so a view recreated after toggling starts in
        // the same mode.
        adapter = SequencerAdapter(items, compact, SequencerAdapterListener(this, false))
        sequencerRecycler.adapter = adapter
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == R.id.actionImportLesson) {
            val context = requireContext()
            val prefs = AppPreferences.getInstance(context)
            if (!prefs.isPremium()) {
                BillingManager.PLACEHOLDER_TAG = "FROM_SEQUENCER_ACTIVITY"
                val activity: FragmentActivity = requireActivity()
                // Premium is checked again through the activity before the paywall is posted.
                // Either way the item is reported as not handled.
                if (AppPreferences.getInstance(activity).isPremium()) {
                    return false
                }
                Handler(Looper.getMainLooper()).post { ActivityRegistry.openPaywall(activity, 5) }
                return false
            } else {
                val mimeTypes = arrayOf("application/zip")
                filePicker.launch(mimeTypes, null)
                return true
            }
        } else {
            compact = !compact
            if (compact) {
                adapter.compact = true
                adapter.notifyDataSetChanged()
            } else {
                adapter.compact = false
                adapter.notifyDataSetChanged()
            }
            updateMenuIcon()
            return true
        }
    }

    override fun onStart() {
        super.onStart()
        // The list is rebuilt from LessonLoader each time the fragment becomes visible again.
        reloadItems()
    }

    fun updateMenuIcon() {
        if (menuToggle == null) {
            return
        }
        if (!compact) {
            menuToggle!!.setTitle(R.string.expand)
            menuToggle!!.setIcon(R.drawable.baseline_table_rows_24)
        } else {
            menuToggle!!.setTitle(R.string.collapse)
            menuToggle!!.setIcon(R.drawable.baseline_table_rows_narrow_24)
        }
    }

    fun reloadItems() {
        val context = getContext()
        // A detached fragment has no context, so the reload is skipped. adapter and emptyView must
        // already be set by onCreateView.
        if (context == null) {
            return
        }
        val list = LessonLoader.loadLessons(context)
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
        if (items.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }
}
