/*
 * Builds two lists, the presets of every ScaleCategory and the scale rows grouped under headers,
 * and saves a tap in SettingsStore under ".scalekey" or ".scaletype". onCreate makes both adapters
 * with their tap handlers, and onCreateView attaches them and fills the scale list. Afterwards it
 * restores both selections from the stored scaleType and scaleKey and scrolls each list to them.
 * Where nothing stored matches, the scale list keeps OFF selected and the group list keeps
 * whatever selection it had, and neither is scrolled.
 */
package br.com.dalvelio.realguitar.menu.scale.grouplist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chord.SettingsStore
import br.com.dalvelio.realguitar.R
import unnamed.GroupAdapter
import unnamed.ScaleCategory
import unnamed.ScaleGroupHeader
import unnamed.ScaleItem
import unnamed.ScaleRow
import unnamed.TuningPreset

class ScaleGroupListFragment : Fragment() {

    lateinit var groupAdapter: GroupAdapter<String>
    lateinit var adapter: GroupAdapter<ScaleRow>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val categories = ScaleCategory.categories

        // Flattens every category's presets into one list, in category order, for the group list.
        val rows = ArrayList<String>()

        categories.forEach { category ->
            rows.addAll(category.presets)
        }

        groupAdapter = GroupAdapter(rows) { group ->
            SettingsStore.getInstance(requireContext()).putValue(".scalekey", group)
        }
        // Header rows are ignored; only a ScaleItem's name is saved, the same value later matched
        // against scaleType.
        adapter = GroupAdapter { row ->
            (row as? ScaleItem)
                ?.let { item ->
                    SettingsStore.getInstance(requireContext()).putValue(".scaletype", item.name)
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scale_group_list, container, false)

        val groupList = view.findViewById<RecyclerView>(R.id.groupList)
        val chordList = view.findViewById<RecyclerView>(R.id.chordList)

        groupList.adapter = groupAdapter
        groupList.layoutManager = LinearLayoutManager(context)

        chordList.adapter = adapter
        chordList.layoutManager = LinearLayoutManager(context)

        // Each entry pairs a header key and its string resource with the presets listed under that
        // header, in display order.
        val rows = arrayOf<Pair<Pair<String, Int>, List<TuningPreset>>>(
            Pair(Pair("Basic", R.string.label_scales_basic), listOf(
                TuningPreset.MAJOR,
                TuningPreset.MINOR,
                TuningPreset.MAJOR_PENTATONIC,
                TuningPreset.MINOR_PENTATONIC,
                TuningPreset.BLUES_MAJOR_PENT,
                TuningPreset.BLUES_MINOR_PENT
            )),
            Pair(Pair("Greek Modes", R.string.label_scales_greek_modes), listOf(
                TuningPreset.IONIAN,
                TuningPreset.DORIAN,
                TuningPreset.PHRYGIAN,
                TuningPreset.LYDIAN,
                TuningPreset.MIXOLYDIAN,
                TuningPreset.AEOLIAN,
                TuningPreset.LOCRIAN
            )),
            Pair(Pair("Advanced minors", R.string.label_scales_advanced_minors), listOf(
                TuningPreset.HARMONIC_MINOR,
                TuningPreset.MELODIC_MINOR
            )),
            Pair(Pair("Modes of the melodic minor", R.string.label_scales_melodic_modes), listOf(
                TuningPreset.DORIAN_B2,
                TuningPreset.LYDIAN_AUGMENTED,
                TuningPreset.LYDIAN_DOMINANT,
                TuningPreset.MIXOLYDIAN_B6,
                TuningPreset.LOCRIAN_SHARP2,
                TuningPreset.ALTERED
            )),
            Pair(Pair("Symmetrical", R.string.label_scales_symmetrical), listOf(
                TuningPreset.DIMINISHED_WHOLE_HALF,
                TuningPreset.DIMINISHED_HALF_WHOLE,
                TuningPreset.WHOLE_TONE,
                TuningPreset.AUGMENTED_SYM
            )),
            Pair(Pair("Exotics", R.string.label_scales_exotics), listOf(
                TuningPreset.HUNGARIAN_MINOR,
                TuningPreset.HUNGARIAN_GYPSY,
                TuningPreset.PHRYGIAN_DOMINANT,
                TuningPreset.BYZANTINE,
                TuningPreset.ARABIC,
                TuningPreset.PERSIAN,
                TuningPreset.RAGA_GENERIC
            )),
            Pair(Pair("Japanese", R.string.label_scales_japanese), listOf(
                TuningPreset.HIRAJOSHI,
                TuningPreset.IN_SEN,
                TuningPreset.YO
            )),
        )

        // Each group yields its header, then its scales: 35 scales and 7 headers, so 42 rows before
        // OFF is added.
        val grouped = rows.map { (key, value) ->
            val g = listOf(ScaleGroupHeader(key.first, key.second))
            // Each scale row takes its preset's name, so the value saved on tap and the one
            // searched for below are the same kind of string.
            val items = value.map { ScaleItem(it.name, it.labelRes) }
            (g + items)
        }

        val all = arrayListOf<ScaleRow>().also { flat ->
            grouped.forEach { group -> flat.addAll(group) }
        }

        // Add "OFF" option at the beginning
        all.add(0, ScaleItem("OFF", R.string.scale_name_off))

        // After inserting OFF the array has 43 rows: OFF at index 0, the Basic header at 1.
        val array = all.toTypedArray()

        adapter.run {
            items = array
            // OFF is the default selection, kept when no stored scale matches.
            selected = array[0]
            notifyDataSetChanged()
        }

        val initialName = SettingsStore.getInstance(requireContext()).scaleType
        // Only ScaleItem rows are searched, so a header never matches. If the stored name is the
        // DORIAN preset's name, the index is 10: OFF 0, Basic header 1, six basic scales 2 to 7,
        // Greek Modes header 8, IONIAN 9, DORIAN 10.
        val selectedScaleIndex = adapter
                                     .items.indexOfFirst { it is ScaleItem && it.name == initialName }
                                     .takeIf { it != -1 }
        if (selectedScaleIndex != null) {
            adapter.run {
                selected = items[selectedScaleIndex]
                notifyDataSetChanged()
            }

            // falls back to the first row when the selection is not in the list
            var position = 0
            // The loop finds the position of the row now selected, which is selectedScaleIndex,
            // and the scale list scrolls there.
            val scaleRows = adapter.items
            for (i in scaleRows.indices) {
                if (scaleRows[i] == adapter.selected) {
                    position = i
                    break
                }
            }
            chordList.scrollToPosition(position)
        }

        // A stored key missing from the group entries gives -1, so the group list's selection and
        // scroll position stay unchanged.
        val groupName = SettingsStore.getInstance(requireContext()).scaleKey
        val groupPosition = groupAdapter
                                .entries.indexOf(groupName)
                                .takeIf { it != -1 }
        if (groupPosition != null) {
            groupAdapter.run {
                selected = entries[groupPosition]
                notifyDataSetChanged()
            }
            // Scrolls to whatever position groupAdapter reports after the selection is set.
            groupList.scrollToPosition(groupAdapter.position())
        }

        return view
    }
}
