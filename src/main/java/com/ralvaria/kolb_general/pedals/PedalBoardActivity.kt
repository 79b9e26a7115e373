/*
 * Shows a board of effect pedals sized to the screen and lets the user switch effects on and off.
 * onCreate builds the Pedal list from the shared SoundEffectStore, sizes each image from the
 * per-package pedal count, wraps each expected pedal in a ShadowLayout with a PedalTouchListener
 * and hides the others. togglePedal either restores saved parameters from SharedPreferences,
 * applies preset defaults or removes the effect. The reset menu item clears stored effects and
 * parameters and turns every pedal image off. The store singleton is created lazily in several
 * places with the same arguments, so whichever path runs first creates it.
 */
package com.ralvaria.kolb_general.pedals

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AppPrefs
import com.ralvaria.kolb_general.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DspType
import unnamed.Pedal
import unnamed.PedalInfo
import unnamed.PedalLayoutListener
import unnamed.PedalPresetsProvider
import unnamed.PedalTouchListener
import unnamed.ShadowLayout
import unnamed.ShadowShape
import unnamed.SoundEffect
import unnamed.SoundEffectStore
import unnamed.TouchState

class PedalBoardActivity : AppCompatActivity() {

    /**
     * Guards onStart so the toolbar setup runs once per activity instance, although onStart runs
     * again each time the activity returns to the foreground.
     */
    var toolbarInitialized = false
    lateinit var toolbar: Toolbar

    /**
     * Assigned in onCreate and read by onOptionsItemSelected, so it must not be touched before
     * onCreate has run.
     */
    lateinit var pedals: List<Pedal>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pedal_board)

        val soundEffectStore = SoundEffectStore.instance
            ?: SoundEffectStore(this, 26).also { SoundEffectStore.instance = it }
        // A pedal starts active only when its DspType key is present in the store's effects map.
        val pedalStates = soundEffectStore.effects

        pedals =
            listOf(
                Pedal(
                    R.id.pedal_cv_equalizer, "Equalizer", PedalInfo.THREE_EQ,
                    findViewById(R.id.pedal_iv_equalizer),
                    R.drawable.tresband_eq,
                    R.drawable.tresband_eq_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_THREE_EQ)
                ),
                Pedal(
                    R.id.pedal_cv_reverb, "Reverb", PedalInfo.REVERB,
                    findViewById(R.id.pedal_iv_reverb),
                    R.drawable.reverb,
                    R.drawable.reverb_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_REVERB)
                ),
                Pedal(
                    R.id.pedal_cv_delay, "Delay", PedalInfo.DELAY,
                    findViewById(R.id.pedal_iv_delay),
                    R.drawable.delay,
                    R.drawable.delay_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_DELAY)
                ),
                Pedal(
                    R.id.pedal_cv_tremolo, "Tremolo", PedalInfo.TREMOLO,
                    findViewById(R.id.pedal_iv_tremolo),
                    R.drawable.tremolo,
                    R.drawable.tremolo_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_TREMOLO)
                ),
                Pedal(
                    R.id.pedal_cv_flanger, "Flanger", PedalInfo.FLANGER,
                    findViewById(R.id.pedal_iv_flanger),
                    R.drawable.flanger,
                    R.drawable.flanger_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_FLANGE)
                ),
                Pedal(
                    R.id.pedal_cv_chorus, "Chorus", PedalInfo.CHORUS,
                    findViewById(R.id.pedal_iv_chorus),
                    R.drawable.chorus,
                    R.drawable.chorus_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_CHORUS)
                ),
                Pedal(
                    R.id.pedal_cv_distortion, "Distortion", PedalInfo.DISTORTION,
                    findViewById(R.id.pedal_iv_distortion),
                    R.drawable.distortion,
                    R.drawable.distortion_on,
                    pedalStates.containsKey(DspType.DSP_TYPE_DISTORTION)
                )
            )

        val screenHeight = resources.displayMetrics.heightPixels
        val pedalCount = getPedalCountForPackage(this)

        // Example: 7 pedals give 0.435; 4 pedals give 0.435 * 1.75 = 0.761, which is clamped to
        // 0.6; 8 pedals would give about 0.497. pedalCount is never zero here, because
        // getPedalCountForPackage returns 7 or 4.
        val basePedalHeightFactor = if (pedalCount <= 7) {
            0.435f * (7f / pedalCount)
        } else {
            0.435f * (pedalCount / 7f)
        }
        val clampedPedalHeightFactor = basePedalHeightFactor.coerceIn(0.3f, 0.6f)
        // On a 2000 px tall screen with 4 pedals, each image is 1200 px high.
        val pedalHeight = (screenHeight * clampedPedalHeightFactor).toInt()

        for (pedal in pedals) {
            val layoutParams = pedal.imageView.layoutParams
            layoutParams.height = pedalHeight

            // Reassigning layoutParams, not only mutating them, makes the view request a new
            // layout with the new height.
            pedal.imageView.layoutParams = layoutParams
        }

        val totalScreenDensity = 6.0f
        // With 7 pedals this is about 1.167, and with 4 it is about 0.667.
        val basePedalWidthFactor = pedalCount / totalScreenDensity

        // Example: 4 pedals give 0.667 * 1.25 = 0.833. With 7 pedals the else branch applies,
        // giving 1.05 below a large screen size class and 1.167 otherwise.
        val globalPedalSizeScaleFactor = when (pedalCount) {
            1 -> 5f
            2 -> 2.5f
            3 -> 1.7f
            4 -> 1.25f
            5 -> 1.1f
            6 -> 1f
            else -> {
                val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) 0.9f else 1f
            }
        }
        val scale = basePedalWidthFactor * globalPedalSizeScaleFactor

        var obs: ViewTreeObserver
        val constraintLayout = findViewById<ConstraintLayout>(R.id.layout_main)

        obs = constraintLayout.viewTreeObserver
        // The listener receives the unscaled width factor, not the combined scale used for shadows
        // and touch.
        val listener = PedalLayoutListener(constraintLayout, basePedalWidthFactor)
        obs.addOnGlobalLayoutListener(listener)

        for (pedal in pedals) {
            val expectedPedals = mapOf(
                "br.com.dalvelio.realguitar" to listOf(
                    PedalInfo.THREE_EQ,
                    PedalInfo.REVERB,
                    PedalInfo.DELAY,
                    PedalInfo.TREMOLO,
                    PedalInfo.FLANGER,
                    PedalInfo.CHORUS,
                    PedalInfo.DISTORTION
                ),
                "com.example.realbass" to listOf(
                    PedalInfo.THREE_EQ,
                    PedalInfo.REVERB,
                    PedalInfo.DELAY,
                    PedalInfo.TREMOLO,
                    PedalInfo.FLANGER,
                    PedalInfo.CHORUS,
                    PedalInfo.DISTORTION
                ),
                "com.example.funkbrasil" to listOf(PedalInfo.THREE_EQ, PedalInfo.REVERB, PedalInfo.DELAY, PedalInfo.FLANGER),
                "com.example.electropads" to listOf(PedalInfo.THREE_EQ, PedalInfo.REVERB, PedalInfo.DELAY, PedalInfo.FLANGER),
                "com.example.realdrum" to listOf(PedalInfo.THREE_EQ, PedalInfo.REVERB, PedalInfo.DELAY, PedalInfo.FLANGER)
            )
            // Unknown packages fall back to the same four pedals that getPedalCountForPackage
            // counts for them.
            val expectedPedalsCurrent = expectedPedals[packageName] ?: listOf(
                PedalInfo.THREE_EQ,
                PedalInfo.REVERB,
                PedalInfo.DELAY,
                PedalInfo.FLANGER
            )

            val info = pedal.info
            val pedalIcon = pedal.imageView
            val pedalCv = findViewById<ConstraintLayout>(pedal.containerId)
            // Pedals missing from the list get their whole container set to GONE, so they take no
            // space in the layout.
            if (expectedPedalsCurrent.contains(info)) {
                val shadowShape = ShadowShape(18)
                val shadowColor = pedalIcon.context.getColor(android.R.color.black)
                // Shadow sizes are given in dp and converted to pixels with the icon's resources,
                // so they follow screen density.
                val offset = ShadowShape.dpToPx(8, pedalIcon.resources)
                val radius = ShadowShape.dpToPx(26, pedalIcon.resources)
                val blur = ShadowShape.dpToPx(15, pedalIcon.resources)
                val spread = ShadowShape.dpToPx(0, pedalIcon.resources)
                val shadowLayout = ShadowLayout(
                    scale, radius, blur, 1, shadowShape, offset, spread, shadowColor, pedalIcon.context
                )

                // Wrap the pedal image in the shadow layout, keeping its position in the parent
                val parentGroup = pedalIcon.parent as ViewGroup
                // The index is captured before removal so the wrapper goes back into the same slot
                // in the parent's child order.
                val index = parentGroup.indexOfChild(pedalIcon)
                parentGroup.removeView(pedalIcon)
                // The icon's layout params, including the height set above, move to the wrapper so
                // it takes the icon's place and constraints.
                shadowLayout.layoutParams = pedalIcon.layoutParams
                shadowLayout.addView(pedalIcon)
                parentGroup.addView(shadowLayout, index)
                // The image follows isActive, which was read from the store when the list was
                // built.
                pedalIcon.setImageResource(if (pedal.isActive) pedal.onImage else pedal.offImage)

                // Each pedal gets its own TouchState.
                val touchState = TouchState()

                // Without premium, every pedal except reverb is dimmed to 30% alpha, yet the touch
                // listener below is still attached to all of them.
                pedalCv.alpha =
                    if (AppPrefs.getInstance(this).isPremium() || pedal.containerId == R.id.pedal_cv_reverb) 1f else 0.3f

                pedalIcon.setOnTouchListener(PedalTouchListener(touchState, pedal, this, scale))
            } else {
                pedalCv.visibility = View.GONE
            }
        }
    }

    /**
     * The three add items are always removed, and premium users get a different reset icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pedal_board, menu)

        menu.removeItem(R.id.menu_item_add_amplifier)
        menu.removeItem(R.id.menu_item_add_speaker)
        menu.removeItem(R.id.menu_item_add_microphone)
        if (AppPrefs.getInstance(this).isPremium()) {
            menu.findItem(R.id.menu_item_reset)
                .setIcon(R.drawable.ic_baseline_settings_backup_restore_24)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the item with order 300 is handled. Every other item, this one included, still
        // returns true and counts as consumed. The up arrow is handled by the toolbar navigation
        // listener set in onStart.
        if (item.order == 300) {
            if (AppPrefs.getInstance(this).isPremium()) {
                val store = SoundEffectStore.instance
                    ?: SoundEffectStore(this, 26).also { SoundEffectStore.instance = it }
                store.resetEffects()

                val paramsStore = SoundEffectStore.instance
                    ?: SoundEffectStore(this, 26).also { SoundEffectStore.instance = it }
                // This removes the string set that togglePedal reads saved parameters from, so no
                // old values can be restored after a reset. apply() writes in the background.
                paramsStore.context.getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE).edit()
                    .remove("SoundEffectsParameters").apply()

                with(AppPrefs.getInstance(this)) {
                    putValue(".enablebpmsync", false)
                }
                // Only the pedal state and images are reset here. The effects themselves were
                // cleared by resetEffects above.
                for (pedal in pedals) {
                    pedal.isActive = false
                    pedal.imageView.setImageResource(pedal.offImage)
                }
            } else {
                // Without premium, the activity returns result code 1005 to its caller and closes
                // instead of resetting anything.
                setResult(1005)
                finish()
            }
        }
        return true
    }

    override fun onStart() {
        if (!toolbarInitialized) {
            toolbarInitialized = true
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            toolbar.setNavigationOnClickListener { finish() }
            // Padding is applied horizontally only when safeMargin is positive, and any exception
            // from setting it is ignored.
            val menuButtonPadding = AppPrefs.getInstance(this).safeMargin
            if (menuButtonPadding > 0) {
                try {
                    toolbar.setPadding(menuButtonPadding, 0, menuButtonPadding, 0)
                } catch (ignored: Exception) {
                }
            }
        }
        // The alert view is only ever hidden here, never shown again, and this check repeats on
        // every start.
        if (AppPrefs.getInstance(this).isPremium()) {
            findViewById<ImageView>(R.id.alert_business_layout).visibility = View.GONE
        }
        // super.onStart runs after the toolbar and alert setup.
        super.onStart()
    }

    /**
     * Acts on pc.isActive as it is at call time: true applies or restores the effect, false
     * removes it from the store. The image is only changed in the true branch.
     */
    fun togglePedal(pc: Pedal) {
        val pedalActive = pc.isActive
        val pedalInfo = pc.info
        val dspType = pedalInfo.dspType

        if (pedalActive) {
            val soundEffectStore = SoundEffectStore.instance
                ?: SoundEffectStore(this, 26).also { SoundEffectStore.instance = it }
            // An effect already in the store leads to a restore attempt from saved parameters.
            // Otherwise the preset defaults for this pedal are applied.
            val existingEffect = soundEffectStore.getEffect(dspType)
            if (existingEffect != null) {
                val paramsStore = SoundEffectStore.instance
                    ?: SoundEffectStore(this, 26).also { SoundEffectStore.instance = it }
                val sharedPrefs = paramsStore.context.getSharedPreferences(
                    "SoundEffectsParameters",
                    Context.MODE_PRIVATE
                )
                val rawParams = sharedPrefs.getStringSet(
                    "SoundEffectsParameters", null
                )

                // Stored entries look like "<dspCode>:name:value,name:value,..."
                val relevantRawParams = rawParams?.find {
                    // The prefix includes the colon, so for code 5 the match is "5:" and an entry
                    // starting "51:" does not match. find returns the first match in the set's
                    // iteration order.
                    it.startsWith("${dspType.code.toInt()}:")
                }

                // When no entry matches, or the entry contains "isActive:true", nothing is
                // reapplied and the stored effect stays as it is.
                if (relevantRawParams != null && !relevantRawParams.contains("isActive:true")) {
                    // Example: "5:1:0.5,2:0.8,isActive:false" becomes "1:0.5,2:0.8,isActive:false"
                    // after the first colon, and then the map {"1": 0.5, "2": 0.8}. An item with
                    // no colon, or with a value that is not a number, throws here.
                    val effectParamsString = relevantRawParams.substringAfter(":")
                        .split(",")
                        .filter { !it.startsWith("isActive") }
                        .associate {
                            val (paramName, paramValue) = it.split(":")
                            paramName to paramValue.toFloat()
                        }

                    // Names that are not integers, or that findParameter cannot resolve for this
                    // DspType, are dropped without error.
                    val effectParamsMap = effectParamsString.mapNotNull { (name, value) ->
                        val parameterId = name.toIntOrNull()
                        val param = parameterId?.let { SoundEffectStore.findParameter(dspType, it) }
                        param?.let { it to value }
                    }.toMap()

                    val effect = SoundEffect(
                        dspType,
                        effectParamsMap.keys.toList(),
                        effectParamsMap
                    )

                    // The store entry is replaced, then applied, then persisted, in that order.
                    paramsStore.effects[dspType] = effect
                    paramsStore.applyEffect(effect, true)
                    paramsStore.saveEffects()
                }
            } else {
                val defaultParams = PedalPresetsProvider.presets()
                    .defaultSettings(this, pedalInfo)
                PedalPresetsProvider.presets()
                    .applySettings(
                        this,
                        pedalInfo,
                        defaultParams
                    )
            }
            // The image update is posted to the main dispatcher, with a new scope created on each
            // call.
            CoroutineScope(Dispatchers.Main).launch {
                pc.imageView.setImageResource(pc.onImage)
            }
        } else {
            val soundEffectStore = SoundEffectStore.instance
                ?: SoundEffectStore(this, 26).also { SoundEffectStore.instance = it }
            // Switching off removes the effect but leaves the pedal image as it is.
            soundEffectStore.removeEffect(dspType)
        }
    }

    companion object {
        const val DEFAULT_PEDAL_INDEX = 0

        /**
         * Returns 7 for two known package names and 4 for the other listed ones and for any
         * unknown package.
         */
        fun getPedalCountForPackage(activity: PedalBoardActivity): Int {
            val pedalCountMap = mapOf(
                "br.com.dalvelio.realguitar" to 7,
                "com.example.realbass" to 7,
                "com.example.funkbrasil" to 4,
                "com.example.electropads" to 4,
                "com.example.realdrum" to 4
            )
            return pedalCountMap[activity.packageName] ?: 4
        }

        @JvmStatic
        fun isPointInsideView(x: Float, y: Float, view: View, scale: Float): Boolean {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val viewX = location[0]
            val viewY = location[1]

            val scaledWidth = view.width * scale
            val scaledX = viewX + (view.width - scaledWidth) / 2

            return x >= scaledX && x <= scaledX + scaledWidth && y >= viewY && y <= viewY + view.height
        }
    }
}
