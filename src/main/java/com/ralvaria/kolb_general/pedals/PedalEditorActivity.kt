/*
 * Drives an Android screen for editing one pedal effect, with up to three knobs. onCreate reads
 * the pedal from the intent and decides how many knob groups show, how they are coloured and which
 * listeners they get; delay pedals also get a sync checkbox and a beat-division spinner. onStart
 * does one-time toolbar setup, then on every start reloads the knobs through updateKnobValues,
 * which gets values from PedalMath and turns them into text with formatKnobValue. The pedal, its
 * values and the playing flag are shared by all handlers. Playback stops on pause, stop and reset,
 * and onStop also releases the effect unless keepEffect is set.
 */
package com.ralvaria.kolb_general.pedals

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import analytics.AppPrefs

import br.com.dalvelio.realguitar.MainActivity

import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.util.CustomSpinner
import com.ralvaria.kolb_general.util.Knob

import java.util.LinkedHashSet
import java.util.Locale

import unnamed.BackPressedCallback
import unnamed.BeatDivisionItem
import unnamed.BeatDivisionSpinnerListener
import unnamed.CheckBoxClickListener
import unnamed.DspType
import unnamed.KnobActionListener
import unnamed.KnobDownListener
import unnamed.KnobValueListener
import unnamed.PedalInfo
import unnamed.PedalMath
import unnamed.PedalNameFormatter
import unnamed.PedalParameter
import unnamed.PedalValues
import unnamed.PresetPredicate
import unnamed.SoundEffectEntry
import unnamed.SoundEffectStore
import unnamed.SoundPlayListener
import unnamed.ToolbarClickListener

class PedalEditorActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar

    lateinit var knobView1: FrameLayout
    lateinit var knobView2: FrameLayout
    lateinit var knobView3: FrameLayout

    lateinit var knob1: Knob
    lateinit var knob2: Knob
    lateinit var knob3: Knob

    lateinit var constraintLayout: ConstraintLayout

    /**
     * Set on the first onStart so the toolbar, back handler and padding are set up once, even
     * though onStart runs again after each restart.
     */
    var initialized = false
    /**
     * True while playback through mainActivity is running; every path that stops it clears this
     * flag, puts the play image back on the button and calls releaseRecorder.
     */
    var playing = false

    /**
     * Comes from the intent in onCreate; when it is null, every pedal-dependent block below is
     * skipped through ?.let and the title falls back to "Chorus".
     */
    var pedal: PedalInfo? = null
    /**
     * Starts as an empty PedalValues in onCreate and is replaced on each updateKnobValues;
     * togglePlayback and updateTimeLabel read whatever was stored last.
     */
    lateinit var parameters: PedalValues
    var startTime = 0L
    /**
     * Read from the "keepEffect" extra, defaulting to false; when true, onStop leaves the effect
     * in SoundEffectStore loaded.
     */
    var keepEffect = false

    /**
     * Built in onStart only while null, and released and nulled in onDestroy, so each activity
     * instance owns at most one pool.
     */
    private var soundPool: SoundPool? = null

    override fun onDestroy() {
        soundPool?.release()
        soundPool = null
        super.onDestroy()
    }

    override fun onStart() {
        if (!initialized) {
            initialized = true

            toolbar = findViewById(R.id.toolbar)
            // The toolbar has to become the support action bar before supportActionBar can take
            // the up arrow and the title.
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.title =
                if (pedal != null) PedalNameFormatter.format(pedal!!.name) else "Chorus"
            toolbar.setNavigationOnClickListener(ToolbarClickListener(this, 1))

            onBackPressedDispatcher.addCallback(
                this,
                BackPressedCallback(this, 1)
            )

            // A non-positive margin leaves the toolbar padding as the layout set it; any exception
            // from setPadding is ignored, so setup still goes on.
            val padding = AppPrefs.getInstance(this).safeMargin
            if (padding > 0) {
                try {
                    toolbar.setPadding(padding, 0, padding, 0)
                } catch (_: Exception) {
                }
            }
        }

        // Runs on every start, not just the first, so the knobs show the stored values again after
        // the user comes back to this screen.
        updateKnobValues()

        val playButton: ImageButton = findViewById(R.id.button_play)
        playButton.setOnClickListener(ToolbarClickListener(this, 0))

        if (soundPool == null) {
            // At most two streams play at once. load is asynchronous and returns an id at once,
            // which the listen button's listener keeps; the listener is only attached when the
            // pool is built.
            val pool = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
            soundPool = pool
            val soundId = pool.load(this, R.raw.mike_check, 1)
            findViewById<Button>(R.id.button_listen).setOnClickListener(
                SoundPlayListener(pool, soundId, this)
            )
        }

        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pedal_editor)

        val titleText1: TextView = findViewById(R.id.title1)
        val titleText2: TextView = findViewById(R.id.title2)
        val titleText3: TextView = findViewById(R.id.title3)

        val timePanel: ConstraintLayout = findViewById(R.id.time_panel)


        knobView1 = findViewById(R.id.knob_view1)
        knobView2 = findViewById(R.id.knob_view2)
        knobView3 = findViewById(R.id.knob_view3)

        knob1 = findViewById(R.id.knob1)
        knob2 = findViewById(R.id.knob2)
        knob3 = findViewById(R.id.knob3)

        constraintLayout = findViewById(R.id.root)

        // Must be set before onStart, where updateKnobValues and updateTimeLabel read it, because
        // a lateinit property throws if it is read before it is assigned.
        parameters = PedalValues()
        keepEffect = intent.getBooleanExtra("keepEffect", false)

        // The safe cast yields null when the extra is missing or is not a PedalInfo, so such an
        // intent opens a three-knob screen with no pedal bound.
        pedal = intent.getSerializableExtra("pedalKey") as? PedalInfo

        var numberOfKnobs = 3
        pedal?.let { pedalObject ->
            val pedalName = pedalObject.name

            Log.d("fabdebug", "Pedal recebido: $pedalName")

            // The pedal type decides how many knob groups show; a value other than 1, 2 or 3
            // matches no branch below, so the groups keep the visibility the layout file gives
            // them.
            numberOfKnobs = pedalObject.type.toInt()

            val drawableName = "background_" + pedalObject.name
            // getIdentifier returns 0 when no drawable has that name, and then the classic wave
            // background is used.
            val imageResId = resources.getIdentifier(drawableName, "drawable", packageName)

            if (imageResId != 0) {
                timePanel.setBackgroundResource(imageResId)
            } else {
                timePanel.setBackgroundResource(R.drawable.background_wave_knob_classic)
            }

            titleText1.text = pedalObject.firstParameter().label.uppercase(Locale.ROOT)
            titleText2.text = pedalObject.secondParameter().label.uppercase(Locale.ROOT)
            // A pedal with no third parameter leaves this title null, so the text is empty.
            titleText3.text = pedalObject.thirdParameter()?.label?.uppercase(Locale.ROOT)
        }

        // Turns 100 dp into pixels, rounded to nearest; at density 2.0 that is 200.5, truncated to
        // 200 px.
        val heightPx = (100 * resources.displayMetrics.density + 0.5f).toInt()
        when (numberOfKnobs) {
            1 -> {
                knobView1.visibility = View.VISIBLE
                knobView2.visibility = View.GONE
                knobView3.visibility = View.GONE
            }

            2 -> {
                knobView1.visibility = View.VISIBLE
                knobView2.visibility = View.VISIBLE
                knobView3.visibility = View.GONE
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                // 6 and 7 are ConstraintSet.START and END: the start of knob group 2 is tied to
                // the end of group 1, with heightPx as the margin between them.
                constraintSet.clear(knobView2.id, 6)
                constraintSet.connect(knobView2.id, 6, knobView1.id, 7, heightPx)
                constraintSet.applyTo(constraintLayout)
                constraintLayout.setConstraintSet(null)
                constraintLayout.requestLayout()
            }

            3 -> {
                knobView1.visibility = View.VISIBLE
                knobView2.visibility = View.VISIBLE
                knobView3.visibility = View.VISIBLE
            }
        }

        // Pan pedals get white markers and labels; all others, and the no-pedal case, get black.
        val knobTextColor =
            when (pedal?.dspType) {
                DspType.DSP_TYPE_PAN -> Color.WHITE
                else -> Color.BLACK
            }

        // Indexes of the non-knob background views that styleKnobLayout hides in each group. Only
        // indexes 0 to 2 reach that check, so the default {3} hides none of them.
        val layoutsToMakeTransparent = when (pedal?.dspType) {
            DspType.DSP_TYPE_PAN,
            DspType.DSP_TYPE_COMPRESSOR,
            DspType.DSP_TYPE_TREMOLO,
            DspType.DSP_TYPE_MIXER -> intArrayOf(0)

            DspType.DSP_TYPE_CHORUS -> intArrayOf(0, 1)
            else -> intArrayOf(3)
        }

        // Delay knobs also get a fixed knob colour in styleKnobLayout.
        val forDelayParams = pedal?.dspType == DspType.DSP_TYPE_DELAY

        // All three groups are styled, even hidden ones, so their look is already right if they
        // become visible.
        styleKnobLayout(knobView1, knobTextColor, layoutsToMakeTransparent, forDelayParams)
        styleKnobLayout(knobView2, knobTextColor, layoutsToMakeTransparent, forDelayParams)
        styleKnobLayout(knobView3, knobTextColor, layoutsToMakeTransparent, forDelayParams)

        knob1.setSwipeSensibilityPixels(0)
        knob1.isFreeKnob = true
        knob1.setOnValueChanged(KnobValueListener(this, 0))
        knob2.isFreeKnob = true
        knob2.setOnValueChanged(KnobValueListener(this, 1))
        knob3.isFreeKnob = true
        knob3.setOnValueChanged(KnobValueListener(this, 2))

        knob1.setOnActionUp(KnobValueListener(this, 3))
        knob2.setOnActionUp(KnobValueListener(this, 4))
        knob3.setOnActionUp(KnobValueListener(this, 5))

        knob1.setOnActionDown(KnobActionListener(this, 29))
        knob2.setOnActionDown(KnobDownListener(this))
        knob3.setOnActionDown(KnobActionListener(this, 28))

        if (pedal?.dspType == DspType.DSP_TYPE_DELAY) {
            val checkBox: CheckBox = findViewById(R.id.checkbox)

            // The checkbox starts from the stored sync preference, which formatKnobValue,
            // updateKnobValues and updateTimeLabel also read.
            checkBox.isChecked = AppPrefs.getInstance(this).syncEnabled()
            checkBox.setOnClickListener(
                CheckBoxClickListener(this, checkBox, 8)
            )

            val beatDivisionValue = AppPrefs.getInstance(this).beatDivision()
            // Called before the spinner is set up, so the BPM or time display for knob 3 matches
            // the stored sync setting from the start.
            updateTimeLabel()

            // Each item pairs a label with a stored value from 1 to 8, in list order.
            val beatDivisions = listOf(
                BeatDivisionItem("1/1", 1),
                BeatDivisionItem("1/2", 2),
                BeatDivisionItem("1/4", 3),
                BeatDivisionItem("1/8", 4),
                BeatDivisionItem("1/12", 5),
                BeatDivisionItem("1/16", 6),
                BeatDivisionItem("1/32", 7),
                BeatDivisionItem("1/64", 8)
            )

            val spinner: CustomSpinner = findViewById(R.id.spinner)
            spinner.setItems(beatDivisions)
            // Stored values start at 1 and spinner positions at 0; a stored 3 selects position 2,
            // "1/4".
            spinner.setSelectedItem(beatDivisionValue - 1)
            spinner.setOnItemSelectedListener(
                BeatDivisionSpinnerListener(beatDivisions, this)
            )
            // A tap on the spinner turns sync on first.
            spinner.setOnClickListener { if (!checkBox.isChecked) checkBox.performClick() }
        } else {
            val extrasPanel: ConstraintLayout = findViewById(R.id.extrasPanel)
            val panelRight: LinearLayout = findViewById(R.id.panelRight)

            // Pedals other than delay have no sync or beat controls, so both panels are hidden.
            extrasPanel.visibility = View.GONE
            panelRight.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_effects_edit, menu)
        // The shared effects menu is reused, minus the three items this screen does not offer.
        menu.removeItem(R.id.action_rec)
        menu.removeItem(R.id.action_inputmonitor)
        menu.removeItem(R.id.action_icr)
        menu.findItem(R.id.action_onoff).setIcon(R.drawable.onoff_profile)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the menu item with order 300 does anything here; the method returns true for every
        // item.
        if (item.order == 300) {
            // Playback is stopped first, so nothing keeps playing with the parameters being reset.
            if (playing) {
                playing = false
                mainActivity?.releaseRecorder()
                findViewById<ImageButton>(R.id.button_play).setImageResource(R.drawable.button_play)
            }

            pedal?.let { pedalInfo ->
                val dspType = pedalInfo.dspType

                // The store is a shared instance; if none exists yet, one is made here and
                // published so later callers reuse it.
                var effectStore = SoundEffectStore.instance
                if (effectStore == null) {
                    effectStore = SoundEffectStore(this, 26)
                    SoundEffectStore.instance = effectStore
                }
                effectStore.prepare(dspType)

                val prefs =
                    (effectStore.context as Context).getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE)
                val editor = prefs.edit()

                // The set is edited as a copy, because SharedPreferences does not let callers
                // change the set that getStringSet returns.
                val existingSet = prefs.getStringSet("SoundEffectsParameters", LinkedHashSet())
                val updatedSet = if (existingSet != null) existingSet.toMutableSet() else LinkedHashSet<String>()

                val soundEffectEntry = SoundEffectEntry(dspType, 29)
                // Removes the stored entries that the predicate matches for this pedal's effect
                // type, then writes the smaller set back asynchronously with apply.
                updatedSet.removeIf(PresetPredicate(soundEffectEntry, 7))

                editor.putStringSet("SoundEffectsParameters", updatedSet)
                editor.apply()
            }

            // Reloads the knobs from the reset state so the screen shows the new values.
            updateKnobValues()

            if (pedal?.dspType == DspType.DSP_TYPE_DELAY) {
                val checkBox: CheckBox = findViewById(R.id.checkbox)
                if (checkBox.isChecked) {
                    // performClick, rather than setting isChecked, runs the checkbox listener, so
                    // turning sync off takes the same path as a user tap.
                    checkBox.performClick()
                }
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops playback and resets the play button, just as a reset does.
        if (playing) {
            playing = false
            findViewById<ImageButton>(R.id.button_play).setImageResource(R.drawable.button_play)
            mainActivity?.releaseRecorder()
        }
    }

    override fun onStop() {
        super.onStop()
        if (playing) {
            playing = false
            findViewById<ImageButton>(R.id.button_play).setImageResource(R.drawable.button_play)
            mainActivity?.releaseRecorder()
        }
        // Unless the intent asked to keep it, the pedal's effect is released from the shared store
        // when the screen is no longer visible.
        if (!keepEffect) {
            pedal?.let { it ->
                val dspType = it.dspType
                var effectStore = SoundEffectStore.instance
                if (effectStore == null) {
                    effectStore = SoundEffectStore(this, 26)
                    SoundEffectStore.instance = effectStore
                }
                effectStore.release(dspType)
            }
        }
    }

    // Colours the markers and labels of one knob group and hides the listed background views.
    private fun styleKnobLayout(
        layout: FrameLayout,
        textColor: Int,
        layoutsToMakeTransparent: IntArray,
        forDelayParams: Boolean
    ) {
        // Counts non-knob views and text views seen so far; a child that is both counts twice. The
        // loop stops once the count reaches 4.
        var controlCountWithFill = 0
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            val isKnob = child is Knob
            if (isKnob) {
                (child as Knob).apply {
                    setStateMarkersColor(textColor)
                    setSelectedStateMarkerColor(textColor)
                    if (forDelayParams) {
                        setKnobColor(-0x965937)
                    }
                }
            }
            // The current count is this view's index for layoutsToMakeTransparent; with {0, 1} for
            // chorus, the first two non-knob views in each group are hidden.
            if (!isKnob && controlCountWithFill < 3) {
                val background = child.background
                if (layoutsToMakeTransparent.contains(controlCountWithFill)) {
                    child.visibility = View.GONE
                }
                if (background is GradientDrawable) {
                    background.setColor(textColor)
                } else if (background != null) {
                    // mutate gives this view its own drawable state, so recolouring it does not
                    // change other views that use the same drawable resource.
                    val mutated = background.mutate()
                    if (mutated is GradientDrawable) mutated.setColor(textColor)
                }
                controlCountWithFill++
            }
            if (child is TextView) {
                child.setTextColor(textColor)
                controlCountWithFill++
            }
            if (controlCountWithFill == 4) break
        }
    }

    fun togglePlayback() {
        if (playing) {
            val playButton: ImageButton = findViewById(R.id.button_play)
            playing = false
            findViewById<ImageButton>(R.id.button_play).setImageResource(R.drawable.button_play)
            mainActivity?.releaseRecorder()
            pedal?.let {
                // The effect is applied with the parameters from the last updateKnobValues, not
                // with values read from the knobs.
                PedalMath.try_create().applyTo(this, it, parameters)
            }
            playing = true
            mainActivity?.showTipForIndex(0)
            playButton.setImageResource(R.drawable.button_stop)
        }
    }

    /**
     * Turns a knob position from 0 to 1 into display text. A few effect types use fixed formulas;
     * the rest convert through PedalMath.toValue and format by the parameter's scale.
     */
    fun formatKnobValue(param: PedalParameter, dspType: DspType, fraction: Float): String {
        val unit = param.parameterUnit
        val scale = param.scale

        return when {
            dspType == DspType.DSP_TYPE_THREE_EQ -> {
                // Maps 0..1 to -10..+10 dB, e.g. 0.75 gives +5.0.
                val dbValue = -10.0 + 20.0 * fraction
                val rounded = (dbValue
                    .let { Math.round(it * 10.0) / 10.0 })
                when {
                    // The sign is chosen from the value rounded to one decimal, so a fraction of
                    // 0.499 (-0.02 dB) shows "0.0" and not "-0.0".
                    rounded >= 0.1 -> "+%.1f".format(dbValue)
                    rounded <= -0.1 -> "%.1f".format(dbValue)
                    else -> "0.0"
                }
            }

            dspType == DspType.DSP_TYPE_DISTORTION -> "%.0f%%".format(fraction * 100f)
            dspType == DspType.DSP_TYPE_REVERB && scale == "Milliseconds" -> {
                // Reverb time runs from 1 ms at 0 to 5000 ms at 1.
                val reverbDelay =
                    1f + 4999f * fraction
                "%.0f ms".format(reverbDelay)
            }

            dspType == DspType.DSP_TYPE_DELAY && scale == "Milliseconds" -> {
                if (AppPrefs.getInstance(this).syncEnabled()) {
                    // With sync on, knob 3 shows BPM from 40 to 400, truncated to a whole number;
                    // 0.5 gives 220.
                    val syncedBpm = 40f + 360f * fraction
                    "%.0f".format(syncedBpm.toInt().toFloat())
                } else {
                    val value =
                        PedalMath.try_create().toValue(fraction, unit)
                    "%.0f ms".format(value)
                }
            }

            else -> {
                val value = PedalMath.try_create().toValue(
                    fraction,
                    unit
                )
                when (scale) {
                    "Percent" -> {
                        val percentValue =
                            if (scale == "Linear") value * 100.0f else value
                        "%.0f%%".format(percentValue)
                    }

                    "Linear" -> "%.0f%%".format(value * 100.0f)
                    "Milliseconds" -> "%.0f ms".format(value)
                    "Decibels" -> "%.2f dB".format(value)
                    "BPM" -> "%.0f".format(value)
                    "Hertz" -> {
                        // For flange the converted value is divided by 60 before it is shown in
                        // Hz.
                        if (dspType == DspType.DSP_TYPE_FLANGE) {
                            "%.2f Hz".format(value / 60.0f)
                        } else {
                            "%.2f Hz".format(value)
                        }
                    }

                    else -> "%.2f".format(value)
                }
            }
        }
    }

    /**
     * Reloads every knob from PedalMath.createValues. Knobs 2 and 3 get text only when their value
     * exists, and a null text is still passed on so that older text is cleared.
     */
    fun updateKnobValues() {
        pedal?.let { effect ->
            val dspType = effect.dspType
            val values = PedalMath.try_create()
                .createValues(this, effect)
            parameters = values

            knob1.setValueByPercentage(parameters.mainValue)
            knob1.setKnobValueText(
                formatKnobValue(effect.firstParameter(), dspType, parameters.mainValue.toFloat())
            )

            val secondParam = effect.secondParameter()
            var secondText: String? = null
            if (parameters.secondValue != null) {
                val secondValue = parameters.secondValue!!.toDouble()
                knob2.setValueByPercentage(secondValue)
                secondText = formatKnobValue(secondParam, dspType, secondValue.toFloat())
            }
            knob2.setKnobValueText(secondText)

            val thirdParam = effect.thirdParameter()
            var thirdText: String? = null
            if (thirdParam != null && parameters.thirdValue != null) {
                val thirdValue = parameters.thirdValue!!.toDouble()
                // With sync on, knob 3 shows the metronome tempo instead of the stored delay time.
                if (pedal?.dspType == DspType.DSP_TYPE_DELAY &&
                    AppPrefs.getInstance(this).syncEnabled()
                ) {
                    // Synced BPM (40..400) mapped to the knob position
                    val syncedBpm = AppPrefs.getInstance(this).metronomeBpm
                    // Inverse of the mapping in formatKnobValue: 120 BPM gives (120 - 40) / 360,
                    // about 0.222, and the text then shows 120 again.
                    val percentage = (syncedBpm - 40f) / 360.0f
                    knob3.setValueByPercentage(percentage.toDouble())
                    thirdText = formatKnobValue(thirdParam, dspType, percentage)
                } else {
                    knob3.setValueByPercentage(thirdValue)
                    thirdText = formatKnobValue(thirdParam, dspType, thirdValue.toFloat())
                }
            }
            knob3.setKnobValueText(thirdText)
        }
    }

    /**
     * Shows the extras panel only while sync is on, and switches the third title and knob between
     * BPM (from the metronome) and TIME (from the stored third value).
     */
    fun updateTimeLabel() {
        val settings = AppPrefs.getInstance(this)
        if (settings.syncEnabled()) {
            findViewById<ConstraintLayout>(R.id.extrasPanel).visibility = View.VISIBLE
        } else {
            val timePanelView: ConstraintLayout = findViewById(R.id.extrasPanel)
            timePanelView.visibility = View.GONE
        }
        val timeLabel: TextView = findViewById(R.id.title3)
        if (settings.syncEnabled()) {
            timeLabel.text = "BPM"
            pedal?.let { pedalInfo ->
                val thirdParam = pedalInfo.thirdParameter()
                var thirdText: String? = null
                if (thirdParam != null) {
                    // Knob 3 is left untouched when the current values have no third entry, but
                    // its text is still cleared below.
                    if (parameters.thirdValue != null) {
                        val syncedBpm = settings.metronomeBpm
                        val percentage = (syncedBpm - 40.0f) / 360.0f
                        knob3.setValueByPercentage(percentage.toDouble())
                        thirdText = formatKnobValue(
                            thirdParam,
                            pedalInfo.dspType,
                            percentage
                        )
                    }
                }
                knob3.setKnobValueText(thirdText)
            }
        } else {
            timeLabel.text = "TIME"
            pedal?.let { pedalInfo ->
                val thirdParam = pedalInfo.thirdParameter()
                var thirdText: String? = null
                if (thirdParam != null) {
                    if (parameters.thirdValue != null) {
                        val thirdValue = parameters.thirdValue!!.toDouble()
                        knob3.setValueByPercentage(thirdValue)
                        thirdText = formatKnobValue(
                            thirdParam,
                            pedalInfo.dspType,
                            thirdValue.toFloat()
                        )
                    }
                }
                knob3.setKnobValueText(thirdText)
            }
        }
    }

    /**
     * Set from outside this class; while it is null, the releaseRecorder and tip calls above are
     * skipped.
     */
    companion object {
        @JvmField
        var mainActivity: MainActivity? = null
    }
}
