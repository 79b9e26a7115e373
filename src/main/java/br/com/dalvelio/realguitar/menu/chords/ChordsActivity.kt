/*
 * Runs the chord-progression screen. A drag-and-drop grid fragment holds the current chords, and a
 * diagram and name label show the selected chord, with play and edit buttons acting on it. On
 * create, chord ids kept in SettingsStore are looked up through DatabaseHelper and filled into the
 * grid's adapter. On destroy, the adapter's order is written back as ids and MainActivity is asked
 * to refresh. Adding and editing open ChordActivity with request codes 1111 and 2222, and the
 * returned result code is read as a chord id. Saving stores the grid's first eight chords as a
 * named preset.
 */
package br.com.dalvelio.realguitar.menu.chords

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import analytics.AppPrefs
import app.chord.SettingsStore
import br.com.dalvelio.realguitar.MainActivity
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.chords.dragndrop.DragAndDropGridFragment
import br.com.dalvelio.realguitar.menu.chords.dragndrop.DragAndDropGridFragmentCallback
import com.ralvaria.kolb_general.DialogHelper

class ChordsActivity : AppCompatActivity(), DragAndDropGridFragmentCallback, ChordsPresetActivity.ChordsPresetActivityDelegate {

    /**
     * Holds the previous selection so that a second tap on the same chord opens the editor (see
     * onSelect).
     */
    private var lastSelectedChord: Chord? = null

    companion object {
        /**
         * When above zero, onCreate pads the toolbar and main layout by this many pixels on the
         * left and right. Being static, it is read with whatever value it holds when onCreate
         * runs.
         */
        @JvmStatic
        var safeMargin = 0
    }

    /**
     * Resolved lazily because the fragment exists only after setContentView inflates the layout.
     * Earlier, findFragmentById yields null and the non-null cast throws.
     */
    private val dragFragment: DragAndDropGridFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fg_chords_drag) as DragAndDropGridFragment
    }

    /**
     * Assigned in onCreate; loadChords, the save dialog and onActivityResult all need it set
     * first.
     */
    private lateinit var db: DatabaseHelper

    /**
     * Hides the status and navigation bars and lets content draw edge to edge. It repeats on every
     * focus gain, so bars hidden before a dialog took focus are hidden again afterwards.
     */
    public override fun onWindowFocusChanged(pHasWindowFocus: Boolean) {
        super.onWindowFocusChanged(pHasWindowFocus)
        if (!pHasWindowFocus) return
        if (!pHasWindowFocus) return

        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsCompat = WindowInsetsControllerCompat(window, window.decorView)
        insetsCompat.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        // A swipe shows the bars only transiently; they hide again by themselves.
        insetsCompat.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Display cutout modes exist only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Any failure is swallowed, leaving the default cutout handling in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } catch (e: Exception) {}
        }

        // Called directly so the immersive setup is applied before the layout is inflated, without
        // waiting for the first focus event.
        onWindowFocusChanged(true)

        setContentView(R.layout.activity_chords)

        // Registers this activity as the preset screen's delegate; that screen reaches
        // updatePreset through it.
        ChordsPresetActivity.setChordsPresetActivityDelegate(this)

        setSupportActionBar(findViewById(R.id.chords_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        db = DatabaseHelper.getInstance(this)

        findViewById<Button>(R.id.bt_bpm).setOnClickListener {
            startActivity(Intent(this@ChordsActivity, ChordsAutoplayActivity::class.java))
        }

        // Flips the stored power-chord flag and recolors the button from the new value. The call
        // after the listener paints the initial state.
        findViewById<Button>(R.id.bt_power_chords).setOnClickListener {
            SettingsStore.getInstance(this).setPowerChords(!SettingsStore.getInstance(this).isPowerChords)
            updatePowerChordState()
        }
        updatePowerChordState()

        findViewById<ImageButton>(R.id.bt_load).setOnClickListener {
            startActivity(Intent(this@ChordsActivity, ChordsPresetActivity::class.java))
        }

        if (safeMargin > 0) {
            try {
                val toolbar = findViewById<Toolbar>(R.id.chords_toolbar)
                toolbar.setPadding(safeMargin, 0, safeMargin, 0)

                val main = findViewById<ConstraintLayout>(R.id.main)
                main.setPadding(safeMargin, 0, safeMargin, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Starts blank; loadChords shows the first chord if there is one.
        findViewById<TextView>(R.id.text_chord).text = ""
        findViewById<ChordDiagram>(R.id.chord_diagram).clean()

        // Builds a ChordStrum from whatever the adapter currently has selected.
        findViewById<AppCompatImageButton>(R.id.bt_play).setOnClickListener {
            ChordStrum(dragFragment.adapter.selected)
        }

        findViewById<Button>(R.id.bt_edit).setOnClickListener {
            edit()
        }

        // Collects ids in grid order. An empty grid shows a toast instead of the naming dialog.
        findViewById<ImageButton>(R.id.bt_save).setOnClickListener {
            val chords = dragFragment.adapter.getItems()
            val chordsIds: MutableList<Int> = ArrayList()
            for (chord in chords) {
                chordsIds.add(chord.id)
            }

            if (chordsIds.size == 0) {
                Toast.makeText(this@ChordsActivity, R.string.chords_no_chords_was_selected, Toast.LENGTH_LONG).show()
            } else {
                val builder = AlertDialog.Builder(this@ChordsActivity, R.style.CustomDialog)
                builder.setTitle(R.string.record_new_name)
                val inputField = EditText(this@ChordsActivity)
                // The default name is the chord title plus the preset count plus one; with 3 saved
                // presets the suggestion ends in " 4".
                val count = db.presetsCount
                inputField.setText(this@ChordsActivity.getString(R.string.chords_title) + " " + (count + 1))
                inputField.inputType = InputType.TYPE_CLASS_TEXT
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The margins are in pixels, not dp.
                lp.setMargins(32, 0, 32, 0)
                val container = FrameLayout(this@ChordsActivity)
                container.addView(inputField, lp)
                builder.setView(container)

                builder.setPositiveButton(R.string.dialog_ok, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    val value = inputField.text.toString()
                    // Trim leading and trailing whitespace
                    var startIndex = 0
                    // Phase 0 moves startIndex past characters <= ' ' until a visible one appears,
                    // then phase 1 moves endIndex back the same way. For example, "  Am " ends
                    // with start 2 and end 3, giving "Am". All-blank input leaves startIndex at
                    // the string's length, giving "".
                    var endIndex = value.length - 1
                    var startedType = 0
                    while (startIndex <= endIndex) {
                        val index: Int
                        if (startedType == 0) index = startIndex else index = endIndex
                        val isEmpty = value[index] <= ' '
                        if (startedType == 0) {
                            if (!isEmpty) {
                                startedType = 1
                            } else {
                                startIndex++
                            }
                        } else {
                            if (!isEmpty) break
                            endIndex--
                        }
                    }

                    val name = value.subSequence(startIndex, endIndex + 1).toString()

                    // A blank name does nothing. A name already used shows a toast and nothing is
                    // stored.
                    if (name != "") {
                        val p = db.getPresetByName(name)
                        if (p != null) {
                            Toast.makeText(this@ChordsActivity, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG)
                                .show()
                        } else {
                            // Only the first eight ids fill slots chord1 to chord8; any further
                            // grid chords are dropped. With fewer ids, the remaining slots keep
                            // Preset's defaults.
                            val preset = Preset()
                            if (chordsIds.size >= 1) preset.chord1 = chordsIds.get(0)
                            if (chordsIds.size >= 2) preset.chord2 = chordsIds.get(1)
                            if (chordsIds.size >= 3) preset.chord3 = chordsIds.get(2)
                            if (chordsIds.size >= 4) preset.chord4 = chordsIds.get(3)
                            if (chordsIds.size >= 5) preset.chord5 = chordsIds.get(4)
                            if (chordsIds.size >= 6) preset.chord6 = chordsIds.get(5)
                            if (chordsIds.size >= 7) preset.chord7 = chordsIds.get(6)
                            if (chordsIds.size >= 8) preset.chord8 = chordsIds.get(7)
                            preset.setName(name)

                            DatabaseHelper.getInstance(this@ChordsActivity).addPreset(preset)
                        }
                    }
                })
                builder.setNegativeButton(R.string.dialog_cancel, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.cancel() })

                DialogHelper.showDialogImmersive(builder.create(), this@ChordsActivity)
            }
        }

        // Runs last, after db is assigned and the display has been cleared.
        loadChords()
    }

    /**
     * Reads the flag fresh on each call: red background and white text when on, gray background
     * and gray text when off.
     */
    fun updatePowerChordState() {
        findViewById<Button>(R.id.bt_power_chords).background =
            if (SettingsStore.getInstance(this).isPowerChords)
                ContextCompat.getDrawable(this, R.drawable.bg_red_rounded)
            else
                ContextCompat.getDrawable(this, R.drawable.bg_gray_rounded)

        findViewById<Button>(R.id.bt_power_chords).setTextColor(
            Color.parseColor(
                if (SettingsStore.getInstance(this).isPowerChords) "#FFFFFF" else "#ACACAC"
            )
        )
    }

    /**
     * Opens the editor for the selected chord under request code 2222. onActivityResult then swaps
     * the returned chord into the selection.
     */
    fun edit() {
        val intent = Intent(this@ChordsActivity, ChordActivity::class.java)
        intent.putExtra("chord_id", dragFragment.adapter.selected?.id)
        startActivityForResult(intent, 2222)
    }

    /**
     * Looks up each stored id with db.getChord, keeping the stored order, and fills the adapter.
     * With no ids the chord controls are disabled; otherwise the first chord is shown. The !!
     * throws if SettingsStore returns null.
     */
    fun loadChords() {
        val chordsIds = SettingsStore.getInstance(this@ChordsActivity).chordIds!!
        val chords: MutableList<Chord> = ArrayList()
        for (chordId in chordsIds) {
            val chord = db.getChord(chordId)
            chords.add(chord)
        }

        if (chordsIds.size == 0) {
            enableChordControl(false)
        }

        val adapter = dragFragment.adapter

        adapter.fill(chords.toTypedArray())

        if (chords.size > 0) {
            val firstChordObj = chords.get(0)
            findViewById<ChordDiagram>(R.id.chord_diagram).chord(firstChordObj)
            findViewById<TextView>(R.id.text_chord).text = firstChordObj.name
        }
    }

    /**
     * The counterpart of loadChords: stores the adapter's current order as ids, so the next
     * loadChords rebuilds the same grid.
     */
    fun persistChords() {
        val chords = dragFragment.adapter.getItems()
        val chordsIds = ArrayList<Int>()
        for (chord in chords) {
            chordsIds.add(chord.id)
        }
        SettingsStore.getInstance(this).saveChordIds(chordsIds)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Passes 0 as chord_id instead of a selected chord's id. The result comes back under 1111 and
     * is appended to the grid.
     */
    override fun onAdd(fragment: DragAndDropGridFragment) {
        val intent = Intent(this@ChordsActivity, ChordActivity::class.java)
        intent.putExtra("chord_id", 0)
        startActivityForResult(intent, 1111)
    }

    /**
     * Persists before calling super, so the grid order is saved on every destroy, configuration
     * changes included.
     */
    override fun onDestroy() {
        persistChords()
        MainActivity.getInstance().refreshChords()

        super.onDestroy()
    }

    /**
     * A null chord is ignored. Selecting the chord equal to the last selection opens the editor;
     * otherwise it only updates the diagram, label and controls.
     */
    override fun onSelect(chord: Chord?) {
        if (chord != null) {
            findViewById<ChordDiagram>(R.id.chord_diagram).chord(chord)
            findViewById<TextView>(R.id.text_chord).text = chord.name
            enableChordControl(true)

            if (chord == lastSelectedChord) {
                edit()
            }

            lastSelectedChord = chord
        }
    }

    /**
     * Controls are disabled only once the grid is empty; removing one of several chords leaves the
     * display as it is.
     */
    override fun onRemove() {
        if (dragFragment.adapter.getItems().isEmpty()) {
            enableChordControl(false)
        }
    }

    /**
     * Disabling also clears the diagram and label and dims the panel to 20% opacity. Enabling only
     * restores full opacity, so callers set the diagram themselves.
     */
    fun enableChordControl(enable: Boolean) {
        if (!enable) {
            findViewById<ChordDiagram>(R.id.chord_diagram).clean()
            findViewById<TextView>(R.id.text_chord).text = ""
            findViewById<ConstraintLayout>(R.id.chord_control).alpha = 0.2f
        } else {
            findViewById<ConstraintLayout>(R.id.chord_control).alpha = 1f
        }

        findViewById<ImageButton>(R.id.bt_play).isEnabled = enable
        findViewById<Button>(R.id.bt_edit).isEnabled = enable
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code of 0 or above is looked up as a chord id; -1 and below leave the grid
        // unchanged.
        if (resultCode > -1) {
            val newChord = db.getChord(resultCode)
            // 1111 appends the new chord. 2222 replaces the selected entry and refreshes the
            // diagram and label.
            if (requestCode == 1111) {
                val adapter = dragFragment.adapter
                adapter.add(newChord)
            } else if (requestCode == 2222) {
                val adapter = dragFragment.adapter
                adapter.setSelectedContent(newChord)

                findViewById<ChordDiagram>(R.id.chord_diagram).chord(newChord)
                findViewById<TextView>(R.id.text_chord).text = newChord.name
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshed on every resume, so a tempo changed while away shows on return.
        findViewById<Button>(R.id.bt_bpm).text = AppPrefs.getInstance(this).metronomeBpm.toString() +
                " " + getString(R.string.chords_bpm)
    }

    /**
     * Rebuilds the grid from the ids SettingsStore holds when the preset screen calls back.
     */
    override fun updatePreset() {
        loadChords()
    }
}
