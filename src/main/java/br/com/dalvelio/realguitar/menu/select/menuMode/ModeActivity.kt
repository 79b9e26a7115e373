/*
 * Lets the user pick one of three play modes (normal chords, easy chords, solo), which are stored
 * as the integers 0, 1 and 2 under ".mode". onCreate reads the stored integer, turns it into a
 * string key and passes it to updateSelection. updateSelection highlights the options, writes the
 * integer back and fills the mode summary text. Taps go through selectMode: tapping a different
 * option only moves the selection, while tapping the option already selected saves it and closes
 * the screen. The explore option and the menu item with order 300 both close the screen with
 * result code 1000.
 */
package br.com.dalvelio.realguitar.menu.select.menuMode

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.dalvelio.realguitar.R
import com.ralvaria.kolb_general.pedals.PedalBoardActivity
import unnamed.ActivityCallback
import unnamed.AppContext
import unnamed.AttributionDialog
import unnamed.ChordDatabase
import unnamed.DatabaseHelper
import unnamed.ModeCallback
import unnamed.PreferencesManager
import unnamed.ToolbarActivity
import unnamed.TouchListener
import unnamed.TuningPreset
import unnamed.ad4
import unnamed.q7
import unnamed.r7
import unnamed.styleMenu

class ModeActivity : ToolbarActivity(0) {
    /**
     * Guards the toolbar setup in onStart so it runs once per instance, because onStart runs every
     * time the activity becomes visible again.
     */
    var toolbarReady = false
    lateinit var toolbar: Toolbar
    /**
     * Assigned in onCreate, because AndroidX only accepts registerForActivityResult before the
     * activity reaches STARTED.
     */
    lateinit var pedalBoardResult: r7<Intent>

    val soloKey = "solo"
    val chordsEasyKey = "chords_easy"
    val chordsNormalKey = "chords_normal"

    /**
     * Holds one of the three mode keys; selectMode compares a tapped key against it to tell a
     * first tap from a confirming second tap.
     */
    var currentMode: String = ""
    var pendingRequest: ad4? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mode)

        // Turns the stored integer into a key, so a stored 1 gives "chords_easy". A value outside
        // 0–2 looks up null, which toString turns into the text "null".
        val modeMap = mapOf(1 to chordsEasyKey, 0 to chordsNormalKey, 2 to soloKey)
        currentMode = modeMap[PreferencesManager.getInstance(this).getMode()].toString()

        updateSelection(currentMode)

        pedalBoardResult = registerForActivityResult(
            q7(3), TouchListener(this, 8)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        // Remove items
        menu.removeItem(R.id.action_edit_midi_keyboard)
        menu.removeItem(R.id.action_metronome)
        // The remove-ads entry is dropped only when isPurchased returns true; the MIDI keyboard
        // and metronome entries are always dropped.
        if (AppContext.getInstance(this).isPurchased()) {
            menu.removeItem(R.id.action_remove_ads)
        }
        menu.styleMenu(this)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are told apart by their order value from the menu resource, not by id: 300 closes
        // the screen with result 1000 and 100 opens the pedal board. Every item is reported as
        // handled, including those that do nothing.
        if (item.order == 300) {
            setResult(1000)
            finish()
        } else if (item.order == 100) {
            try {
                val i = Intent(this, PedalBoardActivity::class.java)
                // Any exception from the launch is swallowed, so a failed launch leaves this
                // screen as it was.
                pedalBoardResult.a(i, null)
            } catch (e: Exception) {
            }
        }

        return true
    }

    override fun onStart() {

        if (!toolbarReady) {
            toolbarReady = true

            toolbar = findViewById(R.id.toolbar)
            o(toolbar)
            m()?.H(true)
            m()?.I()
            toolbar.setNavigationOnClickListener { finish() }

            // Horizontal padding is applied only when the returned value is positive; otherwise
            // the toolbar keeps its layout padding.
            val padding = AppContext.getInstance(this).getActionBarPadding()
            if (padding > 0) {
                try {
                    toolbar.setPadding(padding, 0, padding, 0)
                } catch (e: Exception) {
                }
            }
        }

        // The click listeners are set again on every onStart; each call replaces the previous
        // listener, so no handler runs twice.
        val optionNormal = findViewById<ConstraintLayout>(R.id.option_normal)
        optionNormal.setOnClickListener { selectMode(chordsNormalKey) }

        val optionEasy = findViewById<ConstraintLayout>(R.id.option_easy)
        optionEasy.setOnClickListener { selectMode(chordsEasyKey) }

        val optionSolo = findViewById<ConstraintLayout>(R.id.option_solo)
        optionSolo.setOnClickListener { selectMode(soloKey) }

        val optionExplore = findViewById<ConstraintLayout>(R.id.option_explore)
        optionExplore.setOnClickListener { setResult(1000); finish() }

        // Checked after the listeners are wired, and reset before finishing so that one request
        // closes only one start.
        if (finishRequested) {
            finishRequested = false
            finish()
        }

        super.onStart()
    }

    /**
     * Shows the attribution text for the picture of the given mode; a key that is none of the
     * three shows nothing.
     */
    fun showModeInfo(mode: String) {
        when (mode) {
            chordsNormalKey -> AttributionDialog.show(this, R.string.img_chords_normal_attr)
            chordsEasyKey -> AttributionDialog.show(this, R.string.img_chords_easy_attr)
            soloKey -> AttributionDialog.show(this, R.string.img_solo_attr)
        }
    }

    /**
     * Two taps confirm a mode. For example, with currentMode "solo", tapping easy sets currentMode
     * to "chords_easy" and moves the highlight. Tapping easy again saves 1 under ".mode" and
     * finishes. The attribution dialog is shown on both taps.
     */
    fun selectMode(mode: String) {
        showModeInfo(mode)

        if (currentMode == mode) {
            val modeMap = mapOf(chordsEasyKey to 1, chordsNormalKey to 0, soloKey to 2)
            PreferencesManager.getInstance(this).saveInt(".mode", modeMap[mode]!!)
            finish()
        } else {
            currentMode = mode
            updateSelection(mode)
        }
    }

    /**
     * First resets all three options to their "_hl" border and green text, then overlays the
     * chosen option and writes its number to preferences. Finally it either shows the tuning line
     * (solo) or starts a chord count query (both chord modes).
     */
    fun updateSelection(selection: String) {
        val modeImage = mapOf(
            chordsEasyKey to R.drawable.border_mode_easy,
            chordsNormalKey to R.drawable.border_mode_normal,
            soloKey to R.drawable.border_mode_solo
        )

        val modeSelected = mapOf(
            chordsEasyKey to R.drawable.border_mode_easy_hl,
            chordsNormalKey to R.drawable.border_mode_normal_hl,
            soloKey to R.drawable.border_mode_solo_hl
        )

        val optionsLayouts = mapOf(
            chordsEasyKey to R.id.option_easy,
            chordsNormalKey to R.id.option_normal,
            soloKey to R.id.option_solo
        )

        val modeMap = mapOf(chordsEasyKey to 1, chordsNormalKey to 0, soloKey to 2)

        val optionExplore = findViewById<ConstraintLayout>(R.id.option_explore)

        for (layout in optionsLayouts) {
            val optionLayout = findViewById<ConstraintLayout>(layout.value)
            optionLayout.setBackgroundResource(modeSelected[layout.key]!!)
            // The text view id is built from the key, so "solo" resolves the id named "solo_text";
            // a layout without such an id makes this lookup fail.
            val optionText = findViewById<TextView>(resources.getIdentifier("${layout.key}_text", "id", packageName))
            val color = resources.getColor(R.color.primary_green)
            optionText.setTextColor(color)
            optionExplore.isClickable = true
            optionExplore.alpha = 1f
        }

        // Saving here means even a first tap stores the mode; the save in selectMode writes the
        // same value again.
        PreferencesManager.getInstance(this).saveInt(".mode", modeMap[selection]!!)

        val selectedLayoutId = optionsLayouts[selection]
        if (selectedLayoutId != null) {
            val selectedLayout = findViewById<ConstraintLayout>(selectedLayoutId)
            // LayerDrawable draws its layers in array order, so image_mode_bg is painted over the
            // mode image.
            selectedLayout.background = LayerDrawable(
                arrayOf(
                    resources.getDrawable(modeImage[selection]!!, null),
                    resources.getDrawable(R.drawable.image_mode_bg, null)
                )
            )
        }

        // Any earlier request is cancelled on every call, whatever mode is picked; only the two
        // chord modes start a new one.
        pendingRequest?.cancel(null)
        if (soloKey == selection) {
            val modeValue = findViewById<TextView>(R.id.mode_value)
            val tuningKey = PreferencesManager.getInstance(this).getTuning()
            // Stored tuning "OFF" gives "<option_tuning>: <no>". Any other key gives
            // "<option_tuning>: (<voice number>) <preset name>".
            val tuningText = if (tuningKey == "OFF") {
                "${getString(R.string.option_tuning)}: ${getString(R.string.no)}"
            } else {
                // valueOf throws IllegalArgumentException when the stored key matches no
                // TuningPreset constant name.
                val tuningVal = getString(TuningPreset.valueOf(tuningKey).nameResId)
                val voiceNumber = PreferencesManager.getInstance(this).getVoiceNumber()
                "${getString(R.string.option_tuning)}: ($voiceNumber) $tuningVal"
            }
            modeValue.text = tuningText
        } else {
            val repo = DatabaseHelper.get(this, ChordDatabase::class.java) as ChordDatabase
            // Kept so that the next updateSelection call can cancel it.
            pendingRequest = repo.selectCount(this, ActivityCallback(this, 8), ModeCallback(this, 0), ModeCallback(this, 1), false)
        }
    }

    companion object {
        /**
         * Kept in the companion, so the flag is shared by every instance; a true value makes the
         * next onStart close the screen.
         */
        var finishRequested: Boolean = false
    }
}
