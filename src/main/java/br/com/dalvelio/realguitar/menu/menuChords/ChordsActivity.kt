/*
 * Shows the current preset's chords in a draggable grid, with a diagram and name for the most
 * recently loaded chord, plus buttons to change or edit the preset, add chords, open chord
 * details, adjust volume and open options. onCreate sets up a full-screen window and the views,
 * then calls loadChords, which reads the preset's chord IDs from AppState, queries them through
 * db.runQuery and fills the grid adapter before setting ready. Opening details or the add sheet is
 * allowed only when ready is true and loadJob is not active. ChordActivity results return through
 * onActivityResult with request codes 1111 and 2222. Back writes the grid's chord IDs into the
 * preset, then shows an interstitial before leaving.
 */
package br.com.dalvelio.realguitar.menu.menuChords

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.menuChords.dragndrop.DragAndDropGridFragment
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.AppScope
import unnamed.AppState
import unnamed.BaseActivity
import unnamed.Chord
import unnamed.ChordDatabase
import unnamed.DatabaseHelper
import unnamed.FragmentHost

class ChordsActivity : BaseActivity(), FragmentHost {
    lateinit var db: ChordDatabase
    /**
     * Holds the Job from the latest runQuery; several methods check isActive on it to block
     * actions while a load is in flight.
     */
    var loadJob: Job? = null
    var secondaryJob: Job? = null
    /**
     * Set when a query succeeds and reset to null when the failure lambda runs or a new add
     * starts.
     */
    var currentChord: Chord? = null
    /**
     * Captured when details open and handed to ListChordsFragment, so the add sheet knows which
     * grid chord was selected.
     */
    var selectedChordId: Int? = null
    /**
     * Becomes true only in loadChords' success lambda; it gates opening details, opening the add
     * sheet and saving on back.
     */
    var ready = false

    /**
     * Resolved on first access, which happens only after setContentView has inflated the layout;
     * the hard cast throws if chord_grid holds another fragment type.
     */
    private val gridFragmentLazy = lazy { supportFragmentManager.findFragmentById(R.id.chord_grid) as DragAndDropGridFragment }
    val gridFragment get() = gridFragmentLazy.value

    /**
     * FragmentHost callback: routes back requests through this class's onBackPressed and reports
     * the event as handled.
     */
    override fun handleBack(): Boolean {
        onBackPressed()
        return true
    }
    /**
     * Calls the superclass onBackPressed so that the override below, with its saving and
     * interstitial, is not entered again.
     */
    private fun exitToModeMenu() {
        ModeActivity.finishRequested = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Also lets the window draw into the cutout area on API 28 and later; any exception here
        // is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } catch (e: Exception) {
            }
        }

        // Called by hand so the system bars are hidden before the content is set; it is called
        // again at the end of onCreate.
        onWindowFocusChanged(true)

        setContentView(R.layout.activity_chords)
        // Publishes this instance through a static field; onDestroy clears it.
        ChordsPresetActivity.currentChordsActivity = this

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar)

        getCompatBar()?.setHomeEnabled(true)
        getCompatBar()?.applyStyle()

        db = DatabaseHelper.getInstance(this, ChordDatabase::class.java) as ChordDatabase

        findViewById<Button>(R.id.changePresetButton).apply {
            setOnClickListener {
                startActivity(Intent(this@ChordsActivity, ChordsPresetActivity::class.java))
            }
        }

        // Toggling edit mode restyles this button and rebinds every grid cell so each one redraws
        // for the new mode.
        findViewById<Button>(R.id.editPresetButton).apply {
            setOnClickListener {
                AppState.toggleEditing(this@ChordsActivity)
                updateButtonTheme()
                gridFragment.adapter.notifyDataSetChanged()
            }
        }

        updateButtonTheme()

        findViewById<Button>(R.id.volumeButton).apply {
            setOnClickListener { showVolumePopup(it) }
        }

        // Side padding is applied to the toolbar and button row only when it is positive; failures
        // are only printed.
        val padding = AppContext.getInstance(this).getSidePadding()
        if (padding > 0) {
            try {
                findViewById<Toolbar>(R.id.toolbar).setPadding(padding, 0, padding, 0);
                findViewById<ConstraintLayout>(R.id.buttonsLayout).setPadding(padding, 0, padding, 0);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The name and diagram start blank until a chord is loaded.
        findViewById<TextView>(R.id.chordName).text = ""
        findViewById<ChordDiagram>(R.id.chordDiagram).clear()

        findViewById<ImageButton>(R.id.addButton).setOnClickListener { openAddChordSheet() }
        findViewById<Button>(R.id.chordDetailsButton).setOnClickListener { openChordDetail() }
        findViewById<Button>(R.id.optionsButton).setOnClickListener { showOptionsMenu(it) }

        loadChords()

        // Returning true consumes every touch, so the diagram never reacts to input.
        findViewById<ViewGroup>(R.id.chordDiagram).setOnTouchListener { _, _ -> true }

        if (!AppContext.getInstance(this).isPortraitAllowed()){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        onWindowFocusChanged(true)
    }

    override fun onDestroy() {
        // Cleared only if the static field still points here, so a newer ChordsActivity that
        // registered meanwhile stays registered.
        if (ChordsPresetActivity.currentChordsActivity === this) {
            ChordsPresetActivity.currentChordsActivity = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so returning from ChordsPresetActivity shows the newly chosen
        // preset's name.
        findViewById<Button>(R.id.changePresetButton)
            .text = AppContext.getInstance(this).getPresetName() + " " + getString(R.string.changePreset)
    }

    /**
     * Edit mode gives a green background with white text; otherwise the button is gray with
     * #ACACAC text.
     */
    fun updateButtonTheme(){
        val button = findViewById<Button>(R.id.editPresetButton)
        if (AppState.getInstance(this).isEditing()) {
            button.background = getDrawable(R.drawable.button_green_clean)
        } else {
            button.background = getDrawable(R.drawable.button_gray_clean)
        }

        findViewById<Button>(R.id.editPresetButton).apply {
            setTextColor(Color.parseColor(if (AppState.getInstance(this@ChordsActivity).isEditing()) "#FFFFFF" else "#ACACAC"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only non-negative result codes pass, and the result code itself is used as the chord ID
        // for getChord, so Activity.RESULT_OK (-1) loads nothing.
        if (resultCode >=0) {

            // Add-chord and chord-detail results
            val requestCodes = listOf(1111, 2222)

            if (requestCode in requestCodes) {
                // Cancel any previous load job
                loadJob?.cancel()

                loadJob = db.runQuery(this, { db.getChord(this, resultCode) }, { chord ->
                    // Success - chord loaded
                    currentChord = chord
                    findViewById<ChordDiagram>(R.id.chordDiagram).showChord(chord)
                    findViewById<TextView>(R.id.chordName).text = chord.getName(this@ChordsActivity)
                }, { currentChord = null }, false)
            }
        }
    }

    private fun showVolumePopup(anchorView: View) {
        val popupView = layoutInflater.inflate(R.layout.popup_volume, null)

        // Being focusable and outside-touchable lets a tap elsewhere dismiss the popup; the -20 y
        // offset pulls it 20 px up over the anchor.
        val popup = PopupWindow(
            popupView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
        )

        popup.isFocusable = true
        popup.isOutsideTouchable = true

        popup.showAsDropDown(anchorView, 0, -20)

        val volumePopupInterface = VolumePopupInterface(popupView, popup)

        volumePopupInterface.setOnVolumeChangeListener { }

        popupView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                popup.dismiss()
                true
            } else {
                false
            }
        }

        popup.isFocusable = true
    }

    private fun showOptionsMenu(anchor: View) {
        // The callback rebinds the grid after an option changes.
        val menu = OptionsMenu(this, anchor) {
            gridFragment.adapter.notifyDataSetChanged()
        }
        menu.show()
    }

    /**
     * Disabling clears the diagram and name and dims the controls to 20% opacity; the add and
     * details buttons follow enabled in both cases.
     */
    fun setControlsEnabled(enabled: Boolean) {
        if (!enabled) {
            findViewById<ChordDiagram>(R.id.chordDiagram).clear()
            findViewById<TextView>(R.id.chordName).text = ""
            findViewById<ConstraintLayout>(R.id.controlsLayout).apply {
                alpha = 0.2f
            }

        } else findViewById<ConstraintLayout>(R.id.controlsLayout).apply {
            alpha = 1f
        }

        findViewById<ImageButton>(R.id.addButton).isEnabled = enabled
        findViewById<Button>(R.id.chordDetailsButton).isEnabled = enabled
    }

    override fun openChordDetail() {
        // Ignored until the first load succeeds and while any load is running; if nothing is
        // selected, the chord_id extra is null.
        if (ready && loadJob?.isActive != true){
            selectedChordId = gridFragment.adapter.getSelectedChord()?.id
            val intent = Intent(this, ChordActivity::class.java).apply {
                putExtra("chord_id", gridFragment.adapter.getSelectedChord()?.id)
            }

            startActivityForResult(intent, 2222)
        }
    }

    private fun openAddChordSheet() {
        if (ready && loadJob?.isActive != true){
            // The sheet's callback either opens ChordActivity in edit mode for a new chord
            // (request 1111) or loads an existing chord into the grid.
            ListChordsFragment(selectedChordId) { id, isNewChord ->
                if (isNewChord) {
                    val intent = Intent(this, ChordActivity::class.java)
                    intent.putExtra("chord_id", id)
                    intent.putExtra("edit", true)
                    intent.putExtra("verticalMode", false)
                    startActivityForResult(intent, 1111)
                } else {
                    id?.let { chordId ->
                        val adapter = gridFragment.adapter
                        val preset = AppState.getInstance(this)
                        // The size check runs before querying, and addChord can still refuse. In
                        // either case the max-limit toast is shown and the preset is not saved.
                        if (adapter.getChords().size < preset.getMaxChords()) {
                            currentChord = null

                            loadJob = db.runQuery(
                                this,
                                { db.getChord(this, chordId) },
                                { chord ->
                                    // Success - chord loaded
                                    currentChord = chord
                                    findViewById<Button>(R.id.chordDetailsButton).isEnabled = true

                                    findViewById<ChordDiagram>(R.id.chordDiagram).showChord(chord)
                                    findViewById<TextView>(R.id.chordName).text =
                                        chord.getName(this)

                                    // Save the preset once the chord is added to the grid
                                    if (adapter.addChord(chord)){

                                        // The preset is saved in the grid's current order right
                                        // after a successful add, not only on back.
                                        preset.setChordIds(
                                            adapter.getChords().map { it.id },
                                        )
                                    } else
                                        showMessage()
                                },
                                { currentChord = null },
                                false
                            )
                        } else
                            showMessage()
                    }
                }
            }.show(supportFragmentManager, null)
        }
    }

    /**
     * Hides the grid and disables the controls while loading. On success each chord is appended to
     * the adapter and ready is set. On failure the grid is shown again, but ready stays false and
     * the controls stay disabled.
     */
    fun loadChords(){
        val preset = AppState.getInstance(this).getChordIds().toMutableList()

        ready = false
        setControlsEnabled(false)

        gridFragment.view?.visibility = View.INVISIBLE

        loadJob?.cancel()

        loadJob = db.runQuery(this, { db.getChords(this, preset) }, { chords ->
            chords.forEach { gridFragment.adapter.addChord(it) }
            ready = true
            setControlsEnabled(true) // Chords loaded

            gridFragment.view?.visibility = View.VISIBLE
        }, { gridFragment.view?.visibility = View.VISIBLE }, false)
    }

    fun showMessage() {
        // No toast is shown while the activity is finishing.
        if (isFinishing) return
        Toast.makeText(
            this,
            R.string.chord_preset_max_limit,
            Toast.LENGTH_LONG)
            .show()
    }

    override fun onBackPressed() {
        // Back is ignored only while ready is true and a load is running. For example, if ready is
        // false because a load failed or is still in progress, the activity exits without saving
        // the grid.
        if (!ready || loadJob?.isActive != true) {

        if (ready) {
            val chords= gridFragment.adapter.getChords().map { it.id }
            val preset = AppState.getInstance(this@ChordsActivity)
            preset.setChordIds(chords)
        }


        // Leaving happens in the interstitial's callback, so exitToModeMenu runs only after
        // showIfAllowed calls it.
        AppScope.launch {
            Interstitial.showIfAllowed(this@ChordsActivity, "INTERSTITIAL_ON_LOAD_KIT") { exitToModeMenu() }
        }
        }
    }


    /**
     * On focus it hides the status and navigation bars, lets a swipe show them briefly, and on API
     * 28 and later extends the layout into the cutout with no layout limits.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
    }

    companion object {const val NO_ID = 0}
}
