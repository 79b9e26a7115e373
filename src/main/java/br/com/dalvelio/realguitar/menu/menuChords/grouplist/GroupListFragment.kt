/*
 * Shows group names from a chord database in one list and, for the chosen group or a scale, its
 * chords in a second list, passing a tapped chord's name to chordLoader. onCreate gets the
 * database and the chord adapter, and onViewCreated attaches both lists and observes the group
 * names. selectGroup only queries once active is true, so a position chosen earlier is kept in
 * selectedGroup and replayed by the group load's completion callback. pendingJob holds the current
 * chord query: each new selection cancels it first, and its completion callback clears it.
 */
package br.com.dalvelio.realguitar.menu.menuChords.grouplist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import unnamed.ChordDatabase
import unnamed.ChordLoader
import unnamed.DatabaseHelper
import unnamed.GroupAdapter
import unnamed.ObserveJob
import unnamed.Pair2

class GroupListFragment : Fragment() {

    lateinit var db: ChordDatabase
    var pendingJob: ObserveJob? = null

    lateinit var adapter: GroupAdapter<Pair2<*, *>>

    var chordLoader: ChordLoader? = null
    /**
     * Holds the last requested group position even while inactive so it can be replayed;
     * selectScaleGroup sets it to null so a later group load does not replace the scale's chords.
     */
    var selectedGroup: Int? = null
    var active: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        db = DatabaseHelper.getInstance(requireContext(), ChordDatabase::class.java) as ChordDatabase

        // Starts with no items; a tap does nothing unless item.first is a String and chordLoader
        // is set.
        adapter = GroupAdapter { item: Pair2<*, *> ->
            // selected chord name
            (item.first as? String)?.let { name ->
                chordLoader?.invoke(name)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_group_list, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val groupList = view.findViewById<RecyclerView>(R.id.groupList)
        val chordList = view.findViewById<RecyclerView>(R.id.chordList)

        groupList.layoutManager = LinearLayoutManager(context)
        chordList.layoutManager = LinearLayoutManager(context)
        chordList.adapter = adapter

        // Group taps are mapped back to a position with groups.indexOf, so with duplicate names
        // the first match's position is used.
        db.observe(
            viewLifecycleOwner,
            { db.groupNames() },
            { groups ->
                groupList.adapter = GroupAdapter(groups) { group -> selectGroup(groups.indexOf(group)) }
            },
            {
                // the groups are loaded, so a group chosen meanwhile can now be shown
                active = true
                selectedGroup?.let { selectGroup(it) }
            },
            false
        )
    }

    override fun onDestroyView() {
        // With active false, a selectGroup call after the view is gone only records the position.
        active = false
        pendingJob = null
        super.onDestroyView()
    }

    fun selectGroup(position: Int) {
        selectedGroup = position
        if (!active) return
        // Cancels the earlier chord query so pendingJob refers only to the latest selection's
        // query.
        pendingJob?.cancel(null)
        pendingJob = db.observe(
            viewLifecycleOwner,
            { db.chordsOfGroup(position) },
            { chords ->
                adapter.items = chords
                adapter.notifyDataSetChanged()
            },
            { pendingJob = null },
            false
        )
    }

    fun selectScaleGroup(scale: Pair2<*, *>) {
        selectedGroup = null
        pendingJob?.cancel(null)
        pendingJob = db.observe(
            viewLifecycleOwner,
            { db.chordsOfScale(scale) },
            { chords ->
                adapter.items = chords
                adapter.notifyDataSetChanged()
            },
            { pendingJob = null },
            false
        )
    }
}
