/*
 * Shows a list of chord groups next to the chords of the chosen group, all read from
 * DatabaseHelper. Both adapters are built in onCreate and attached to their RecyclerViews in
 * onCreateView, so onCreate must run first. Picking a group goes through onSelectGroup, which
 * records it in currentGroup and reloads the chord adapter. Picking a chord is passed on to the
 * hosting activity. loadChord lets callers jump to a chord by id by selecting its group, loading
 * that group's chords and scrolling to the chord.
 */
package br.com.dalvelio.realguitar.menu.chords.grouplist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.chords.Chord
import br.com.dalvelio.realguitar.menu.chords.DatabaseHelper

class GroupListFragment : Fragment() {
    private lateinit var db: DatabaseHelper
    lateinit var groupAdapter: GroupChordsAdapter
    lateinit var adapter: ChordsAdapter
    /**
     * Last group shown. It is kept on the fragment, so a re-created view reopens the same group.
     * It is null until the first selection.
     */
    private var currentGroup: Pair<Int, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = DatabaseHelper.getInstance(context)

        // Each db.keys entry becomes a (first, second) pair for the group list, and a tap on a row
        // calls onSelectGroup with that pair.
        groupAdapter = GroupChordsAdapter(db.keys.map {
                Pair(it.first, it.second)
            }.toTypedArray()) { pair ->
            onSelectGroup(pair)
        }

        adapter = ChordsAdapter { chord ->
            onSelectChord(chord)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_anchor_list, container, false)

        val rvAnchorChords: RecyclerView = view.findViewById(R.id.rv_anchor_chords)
        val rvChords: RecyclerView = view.findViewById(R.id.rv_chords)
        rvAnchorChords.adapter = groupAdapter
        rvAnchorChords.layoutManager = LinearLayoutManager(context)
        rvChords.adapter = adapter
        rvChords.layoutManager = LinearLayoutManager(context)

        // Fills the chord list with the last chosen group, or else the first, so at least one group is assumed.
        onSelectGroup(currentGroup ?: groupAdapter.items[0])

        return view
    }

    private fun onSelectGroup(pair: Pair<Int, String>) {
        currentGroup = pair
        val list = mutableListOf<Chord>()
        // Copies every chord of the group whose id is pair.first into a fresh array for the
        // adapter.
        for (value in db.getChordsList(pair.first)) {
            list.add(value)
        }
        adapter.items = list.toTypedArray()
        // view is null while onCreateView is still running and after the view is destroyed, so the
        // scroll is skipped in those cases.
        val rvChords: RecyclerView? = view?.findViewById(R.id.rv_chords)
        rvChords?.scrollToPosition(0)
    }

    /**
     * Activities that do not implement OnSelectChordListener get nothing, and the tap is dropped.
     */
    private fun onSelectChord(chord: Chord) {
        (activity as? OnSelectChordListener)?.onSelectChord(chord)
    }

    fun loadChord(id: Int) {
        val chord = db.getChord(id)
        // Marks the chord's group in the group list before that group's chords are loaded.
        groupAdapter.selected = chord.key
        onSelectGroup(Pair(chord.key, chord.name))
        // Set after onSelectGroup replaces the items, so findSelectedPosition searches the new
        // group's chords.
        adapter.selected = chord

        val rvChords: RecyclerView? = view?.findViewById(R.id.rv_chords)
        rvChords?.scrollToPosition(adapter.findSelectedPosition())
    }
}
