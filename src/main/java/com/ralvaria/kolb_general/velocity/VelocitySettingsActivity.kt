/*
 * Shows a settings screen for touch velocity taken from the accelerometer, with two modes (easy
 * and normal) that each keep their own gain and minimum velocity, edited through two seek bars.
 * While resumed, the activity puts the shared TouchVelocityManager into preview mode, registers
 * its sensor listener on a background handler thread, and polls it every 50 ms on the main thread.
 * Each poll drives two VolumeMeterView meters and their labels. Taps on the preview pad stamp the
 * touch times the poll compares against. The current* fields mirror the active mode, so
 * saveModeGains must run before touchMode changes and loadModeGains after it.
 */
package com.ralvaria.kolb_general.velocity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Locale

import kotlin.math.max
import kotlin.math.roundToInt

import analytics.AppPrefs
import com.ralvaria.kolb_general.R
import unnamed.TouchVelocityManager
import unnamed.VelocitySettingsStore

class VelocitySettingsActivity : AppCompatActivity() {
    private val insetsLazy = lazy { AppPrefs.getInstance(this) }
    private val settingsLazy = lazy { VelocitySettingsStore(this) }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Working values for the active mode; the seek bars edit these, and saveModeGains copies them
     * back into the easy or normal pair.
     */
    private var currentMinVelocity = 0.096
    private var currentGain = 1.375

    /**
     * Easy defaults equal the initial current values; the reset menu action writes the same
     * numbers back.
     */
    private var easyMinVelocity = 0.096
    private var easyGain = 1.375

    private var normalMinVelocity = 0.07
    private var normalGain = 2.95

    // 1 = easy mode, 2 = normal mode
    private var touchMode = 1

    /**
     * Only when this is true does refreshSensorState enable preview mode and register the sensor.
     */
    private var resumed = false
    /**
     * Raised while updateSeekBars sets progress, so SeekBarListener ignores those changes.
     */
    private var updatingSeekBars = false
    /**
     * Raised around code-driven changes to the enable switch, so SwitchListener does not write
     * them back through setActive.
     */
    private var suppressSwitchListener = false

    /**
     * sensorReading is the manager's raw lastVelocity; velocityLevel is a 0..1 fraction shown on
     * the velocity meter and as 1..127.
     */
    private var sensorReading = 0.0
    private var velocityLevel = 0.0
    /**
     * Seconds from elapsedRealtimeNanos; updateVelocity checks them against 0.55 s and 0.45 s
     * windows.
     */
    private var lastTouchTime = 0.0
    private var lastMotionTime = 0.0

    private var wasActive = false

    private var toolbar: Toolbar? = null
    private var enableSwitch: SwitchCompat? = null
    private var easyModeBox: CheckBox? = null
    /**
     * Raised while the mode boxes are checked from code, so the resulting callbacks do not
     * re-enter setMode.
     */
    private var suppressModeListener = false
    private var normalModeBox: CheckBox? = null

    private lateinit var previewPad: ImageView
    private lateinit var infoVelocity: TextView
    private lateinit var infoSensor: TextView
    private lateinit var volumeSensor: VolumeMeterView
    private lateinit var volumeVelocity: VolumeMeterView
    private lateinit var gainSeekBar: SeekBar
    private lateinit var minVelocitySeekBar: SeekBar
    private lateinit var minVelocityValueText: TextView
    private lateinit var gainValueText: TextView

    private val updateRunnable = VelocityRunnable()

    /**
     * Sees every touch before the view hierarchy; only down events of any pointer that land on the
     * visible, laid-out preview pad are handled, and every event still goes on to super.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && ::previewPad.isInitialized && previewPad.visibility == View.VISIBLE && previewPad.width > 0 && previewPad.height > 0) {
            val actionIndex = event.actionIndex
            // Skips an actionIndex outside the pointer range before reading its coordinates.
            if (actionIndex in 0 until event.pointerCount) {
                val loc = IntArray(2).also { previewPad.getLocationInWindow(it) }
                val x = event.getX(actionIndex)
                val y = event.getY(actionIndex)
                // Inclusive bounds test of the pointer against the pad's rectangle in window
                // coordinates.
                if (x >= loc[0] && x <= loc[0] + previewPad.width &&
                    y >= loc[1] && y <= loc[1] + previewPad.height
                ) {
                    val now = SystemClock.elapsedRealtimeNanos() / 1_000_000_000.0
                    lastTouchTime = now
                    // Give a registered sensor a moment to capture the tap before reading it
                    val delaySeconds = if (TouchVelocityManager.sensorRegistered && TouchVelocityManager.isEffectiveSensorAvailable()) 0.02 else 0.0
                    // With the 0.02 s delay this runs 20 ms later. It stamps lastMotionTime with
                    // the tap time, not the run time, so for the next 0.45 s updateVelocity keeps
                    // the velocityLevel captured here.
                    mainHandler.postDelayed({
                        lastMotionTime = now
                        velocityLevel = TouchVelocityManager.value()
                        updateMeters()
                    }, (delaySeconds * 1000.0).toLong())
                }
            }
        }
        // Forwarded in all cases so normal view handling still runs.
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velocity_settings)

        // Sensor setup: prefer linear acceleration, fall back to the raw accelerometer
        val context = applicationContext
        // Fills the shared TouchVelocityManager fields that refreshSensorState later reads.
        TouchVelocityManager.settingsStore = VelocitySettingsStore.getInstance(context)
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        TouchVelocityManager.sensorManager = manager
        var defaultSensor = manager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        if (defaultSensor == null) {
            defaultSensor = manager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (defaultSensor != null) {
                Log.w("TouchVelocityManager", "TYPE_LINEAR_ACCELERATION unavailable; using TYPE_ACCELEROMETER gravity fallback")
            }
        }
        TouchVelocityManager.sensor = defaultSensor
        TouchVelocityManager.refreshCaches()
        // Uses TouchVelocityManager.lock, the same lock applyGainSettings and refreshSensorState
        // take.
        synchronized(TouchVelocityManager.lock) {
            TouchVelocityManager.enabledPads.clear()
            TouchVelocityManager.enabledPads.addAll(emptySet())
        }

        wasActive = settings.isActive()
        easyGain = settings.getGain(0)
        easyMinVelocity = settings.getMinVelocity(0)
        normalGain = settings.getGain(1)
        normalMinVelocity = settings.getMinVelocity(1)
        // A stored mode index of 1 means normal (2); any other stored value falls back to easy
        // (1), the inverse of toIndex.
        touchMode = if (settings.getMode() == 1) 2 else 1
        // Needs touchMode set first, since it picks the pair by mode.
        loadModeGains()

        toolbar = findViewById<Toolbar>(R.id.toolbar).also { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The action bar is hidden, yet the toolbar's navigation click still finishes the
        // activity.
        supportActionBar?.hide()
        toolbar?.setNavigationOnClickListener { finish() }

        // A positive safe margin becomes left and right padding; any exception while applying it
        // is ignored.
        val inset = insetsLazy.value.getSafeMargin()
        if (inset > 0)
            try {
                toolbar?.setPadding(inset, 0, inset, 0)
                findViewById<ConstraintLayout>(R.id.main).setPadding(inset, 0, inset, 0)
            } catch (_: Exception) {
            }

        infoSensor = findViewById(R.id.sensor_info)
        infoVelocity = findViewById(R.id.velocity_info)
        volumeSensor = findViewById(R.id.sensor_volume_meter)
        volumeVelocity = findViewById(R.id.velocity_volume_meter)

        previewPad = findViewById<ImageView>(R.id.velocity_preview_pad)
        previewPad.setImageResource(R.drawable.note)

        gainSeekBar = findViewById(R.id.gain_seekbar)
        gainValueText = findViewById(R.id.gain_value)
        minVelocitySeekBar = findViewById(R.id.min_velocity_seekbar)
        minVelocityValueText = findViewById(R.id.min_velocity_value)

        // With 1000 steps, one step is 0.0035 of gain or 0.00038 of minimum velocity.
        gainSeekBar.max = 1000
        minVelocitySeekBar.max = 1000
        // Runs before the listeners are attached, so the initial progress triggers nothing.
        updateSeekBars()

        gainSeekBar.setOnSeekBarChangeListener(SeekBarListener(0))
        minVelocitySeekBar.setOnSeekBarChangeListener(SeekBarListener(1))

        enableSwitch = findViewById(R.id.enable_switch)
        // Setting isChecked here would otherwise reach SwitchListener once it is attached.
        suppressSwitchListener = true
        enableSwitch?.isChecked = wasActive
        suppressSwitchListener = false
        enableSwitch?.setOnCheckedChangeListener(SwitchListener())
        updateSwitchLabel()
        easyModeBox = findViewById(R.id.easy_mode_button)
        normalModeBox = findViewById(R.id.normal_mode_button)
        // One listener type serves the switch and both boxes and dispatches by view id.
        easyModeBox?.setOnCheckedChangeListener(SwitchListener())
        normalModeBox?.setOnCheckedChangeListener(SwitchListener())
        findViewById<TextView>(R.id.easy_mode_label).setOnClickListener { setMode(1) }
        findViewById<TextView>(R.id.normal_mode_label).setOnClickListener { setMode(2) }
        // Also sets touchMode and shows or hides the easy-mode preference container.
        updateModeButtons(touchMode)

        findViewById<AppCompatButton>(R.id.advanced_preferences_button).visibility = View.GONE

        updateMeters()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_velocity_settings, menu)
        menu.findItem(R.id.action_reset_velocity)?.let {
            it.setIcon(R.drawable.ic_reset)
            it.title = getString(R.string.pref_reset_velocity_settings)
        }
        return true
    }

    /**
     * Reset restores both mode pairs to their defaults and reloads the active one. It rewrites the
     * stored mode unchanged, writes the default floats, and empties both pad sets. It then
     * refreshes the manager, the UI and the meters.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_reset_velocity) {
            easyGain = 1.375
            easyMinVelocity = 0.096
            normalGain = 2.95
            normalMinVelocity = 0.07
            loadModeGains()
            settings.setMode(toIndex(touchMode))
            val preferences = settings.preferences
            preferences.edit()
                .putFloat(".touchaccelerometereasygain", 1.375f)
                .putFloat(".touchaccelerometereasyminvelocity", 0.096f)
                .putFloat(".touchaccelerometernormalgain", 2.95f)
                .putFloat(".touchaccelerometernormalminvelocity", 0.07f)
                .apply()
            settings.preferences.edit()
                .putStringSet(".touchaccelerometerdisabledpads", emptySet())
                .putStringSet(".touchaccelerometerenabledpads", emptySet())
                .apply()
            // Runs after both preference edits so the refreshed caches see the reset values.
            TouchVelocityManager.refreshCaches()
            updateSeekBars()
            updateModeButtons(touchMode)
            applyGainSettings()
            sensorReading = 0.0
            velocityLevel = 0.0
            updateMeters()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun updateValueTexts() {
        // Maps gain 0.5..4.0 to 0..100%, e.g. easy 1.375 gives (0.875/3.5)*100 = 25%. Minimum
        // velocity 0.096 gives (1 - 0.076/0.38)*100 = 80%, and normal 0.07 gives about 87%.
        val gainNormalized = ((currentGain - 0.5) / 3.5 * 100.0).roundToInt()
            .coerceIn(0, 100)
        // A lower minimum velocity is shown as a higher percentage
        val velNormalized = ((1.0 - (currentMinVelocity - 0.02) / 0.38) * 100.0).roundToInt()
            .coerceIn(0, 100)
        gainValueText.text = "$gainNormalized%"
        minVelocityValueText.text = "$velNormalized%"
    }

    private fun updateSwitchLabel() {
        val label = if (enableSwitch?.isChecked == true) getString(R.string.action_on) else getString(R.string.action_off)
        findViewById<TextView>(R.id.enable_switch_label).text = label
    }

    override fun onPause() {
        // Clears resumed and stops polling before unregistering, so no poll runs against an
        // unregistered sensor.
        resumed = false
        mainHandler.removeCallbacks(updateRunnable)
        TouchVelocityManager.setPreviewMode(false)
        TouchVelocityManager.unregister()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        refreshSensorState()
        // Removing before posting keeps a single polling loop if onResume runs again without
        // onPause.
        mainHandler.removeCallbacks(updateRunnable)
        mainHandler.post(updateRunnable)
    }

    private fun loadModeGains() {
        // Throws for any mode other than 1 or 2.
        val gains = when (touchMode) {
            1 -> easyGain to easyMinVelocity
            2 -> normalGain to normalMinVelocity
            else -> throw NoWhenBranchMatchedException()
        }
        currentGain = gains.first
        currentMinVelocity = gains.second
    }

    private fun saveModeGains() {
        when (touchMode) {
            1 -> {
                easyGain = currentGain
                easyMinVelocity = currentMinVelocity
            }
            2 -> {
                normalGain = currentGain
                normalMinVelocity = currentMinVelocity
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun setMode(mode: Int) {
        // Order matters: the old mode's values are saved while touchMode is still old,
        // updateModeButtons switches touchMode, and then the new mode's pair is loaded.
        saveModeGains()
        updateModeButtons(mode)
        loadModeGains()
        updateSeekBars()
        settings.setMode(toIndex(mode))
        TouchVelocityManager.refreshCaches()
        applyGainSettings()
        updateVelocity()
    }

    private val settings
        get() = settingsLazy.value

    /**
     * Outside both recent windows, both meters fall to zero. Inside the touch window but outside
     * the motion window, velocityLevel follows value() while lastVelocity is positive. Inside the
     * motion window, the tap's captured level is kept.
     */
    private fun updateVelocity() {
        val all: Double
        // lastVelocity is read under the lock shared with the gain and sensor setup code.
        synchronized(TouchVelocityManager.lock) { all = TouchVelocityManager.lastVelocity }
        val velocity = TouchVelocityManager.value()
        val now = SystemClock.elapsedRealtimeNanos() / 1_000_000_000.0
        val recentTouch = now - lastTouchTime <= 0.55
        val recentMotion = now - lastMotionTime <= 0.45
        if (!recentTouch && !recentMotion) {
            sensorReading = 0.0
            velocityLevel = 0.0
            updateMeters()
            return
        }
        sensorReading = all
        if (!recentMotion) {
            velocityLevel = if (all > 0.0) velocity else 0.0
        }
        updateMeters()
    }

    /**
     * id 0 edits gain and id 1 edits minimum velocity.
     */
    private inner class SeekBarListener(private val id: Int) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar?, progress: Int, user: Boolean) {
            if (!user || updatingSeekBars) return
            val normalized = progress.toDouble() / 1000.0
            // Progress 250 gives gain 0.5 + 0.25*3.5 = 1.375, and progress 800 gives minimum
            // velocity 0.4 - 0.8*0.38 = 0.096, the easy defaults. The minimum-velocity bar runs
            // inverted.
            if (id == 0) currentGain = 0.5 + normalized * 3.5 else currentMinVelocity = 0.4 - normalized * 0.38
            // Copies into the active mode's pair so switching modes keeps the edit.
            saveModeGains()
            applyGainSettings()
            updateValueTexts()
        }
        override fun onStartTrackingTouch(bar: SeekBar?) {}
        override fun onStopTrackingTouch(bar: SeekBar?) {}
    }

    private inner class SwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
            if (suppressSwitchListener || suppressModeListener) return
            when (button?.id) {
                R.id.enable_switch -> {
                    settings.setActive(checked)
                    TouchVelocityManager.refreshCaches()
                    updateSwitchLabel()
                    updateVelocity()
                }
                R.id.easy_mode_button -> {
                    // Only a check selects a mode; an uncheck checks the current mode's box again.
                    if (checked) {
                        // Unchecking the other box fires this listener again; the flag stops that
                        // call from re-entering.
                        suppressModeListener = true
                        normalModeBox?.isChecked = false
                        suppressModeListener = false
                        setMode(1)
                    } else updateModeButtons(touchMode)
                }
                R.id.normal_mode_button -> {
                    if (checked) {
                        suppressModeListener = true
                        easyModeBox?.isChecked = false
                        suppressModeListener = false
                        setMode(2)
                    } else updateModeButtons(touchMode)
                }
            }
        }
    }

    /**
     * Inverse of SeekBarListener's mapping, clamped to the bar range. For example, normal 2.95 and
     * 0.07 give progress 700 and 868.
     */
    private fun updateSeekBars() {
        updatingSeekBars = true
        gainSeekBar.progress = (((currentGain - 0.5) / 3.5).coerceIn(0.0, 1.0) * gainSeekBar.max).roundToInt()
            .coerceIn(0, gainSeekBar.max)
        minVelocitySeekBar.progress = (((0.4 - currentMinVelocity) / 0.38).coerceIn(0.0, 1.0) * minVelocitySeekBar.max).roundToInt()
            .coerceIn(0, minVelocitySeekBar.max)
        updatingSeekBars = false
        updateValueTexts()
    }

    private fun updateMeters() {
        // The sensor meter is full at 2.5 times the minimum velocity; with 0.096 that is 0.24, so
        // a reading of 0.12 shows 50%. The 0.001 floor keeps the divisor positive.
        val sensorLevel = (sensorReading / max(currentMinVelocity * 2.5, 0.001)).coerceIn(0.0, 1.0)
        val velocityLevel = velocityLevel.coerceIn(0.0, 1.0)
        volumeSensor.setLevel((sensorLevel * 100.0).roundToInt().coerceIn(0, 100))
        volumeVelocity.setLevel((velocityLevel * 100.0).roundToInt().coerceIn(0, 100))
        // Scales to 1..127 with any positive level shown as at least 1. For example, 0.5 gives
        // 63.5, which rounds to 64, and 0.003 rounds to 0 and is raised to 1.
        val value = if (velocityLevel > 0.0) (velocityLevel.coerceIn(0.0, 1.0) * 127.0).roundToInt().coerceIn(1, 127).toString() else "0"
        val percent = (sensorLevel * 100.0).roundToInt().coerceIn(0, 100)
        infoSensor.text = String.format(Locale.getDefault(), "%s %d%%", getString(R.string.velocity_sensor_label), percent)
        infoVelocity.text = String.format(Locale.getDefault(), "%s %s", getString(R.string.velocity_label), value)
    }

    /**
     * Besides checking the boxes, this sets touchMode, dims the inactive label to 0.6 alpha, and
     * keeps the preference container's space while it is hidden outside easy mode.
     */
    private fun updateModeButtons(mode: Int) {
        suppressModeListener = true
        easyModeBox?.isChecked = mode == 1
        normalModeBox?.isChecked = mode == 2
        suppressModeListener = false
        touchMode = mode
        val easyLabel = findViewById<TextView>(R.id.easy_mode_label)
        val normalLabel = findViewById<TextView>(R.id.normal_mode_label)
        easyLabel.alpha = if (touchMode == 1) 1.0f else 0.6f
        normalLabel.alpha = if (touchMode == 2) 1.0f else 0.6f
        findViewById<android.view.View>(R.id.accelerometer_preference_container).visibility = if (touchMode == 1) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }

    /**
     * Pushes the active pair to the manager under its lock and leaves padGains empty.
     */
    private fun applyGainSettings() {
        synchronized(TouchVelocityManager.lock) {
            TouchVelocityManager.gain = currentGain
            TouchVelocityManager.minVelocity = currentMinVelocity
            TouchVelocityManager.padGains.clear()
            TouchVelocityManager.padGains.putAll(emptyMap())
        }
    }

    /**
     * Syncs the switch with the store without writing it back. When resumed, it enables preview,
     * pushes gains, and registers or unregisters the listener to match active or preview mode. It
     * always finishes with updateVelocity.
     */
    private fun refreshSensorState() {
        wasActive = settings.isActive()
        suppressSwitchListener = true
        enableSwitch?.isChecked = wasActive
        suppressSwitchListener = false
        updateSwitchLabel()
        if (resumed) {
            TouchVelocityManager.setPreviewMode(true)
            applyGainSettings()
            TouchVelocityManager.refreshCaches()
            val shouldListen = TouchVelocityManager.active || TouchVelocityManager.previewMode
            val registered = TouchVelocityManager.sensorRegistered
            if (!shouldListen) {
                if (registered)
                    TouchVelocityManager.unregister()
            } else if (!registered) {
                val manager = TouchVelocityManager.sensorManager
                if (manager != null) {
                    var sensor = TouchVelocityManager.sensor
                    // Same linear-then-raw fallback as onCreate; with no sensor at all, it updates
                    // the meters and returns without registering.
                    if (sensor == null) {
                        sensor = manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
                        if (sensor == null) {
                            sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                            if (sensor != null) {
                                Log.w("TouchVelocityManager", "TYPE_LINEAR_ACCELERATION unavailable; using TYPE_ACCELEROMETER gravity fallback")
                            }
                        }
                        if (sensor != null) {
                            TouchVelocityManager.sensor = sensor
                        } else {
                            Log.w("TouchVelocityManager", "No accelerometer sensor available for touch velocity")
                            updateVelocity()
                            return
                        }
                    }
                    synchronized(TouchVelocityManager.lock) {
                        // The filter and sample counters are reset before a new registration, so
                        // old samples are not reused.
                        TouchVelocityManager.resetFilter()
                        TouchVelocityManager.sampleCount = 0
                        TouchVelocityManager.sampleIndex = 0
                    }
                    // Sensor events are delivered on a dedicated background thread
                    val handler = synchronized(TouchVelocityManager.lock) {
                        // Reuses an existing handler; otherwise it starts one HandlerThread and
                        // stores both under the lock, so later registrations share that thread.
                        TouchVelocityManager.sensorHandler ?: HandlerThread("TouchVelocitySensor", -1).let { thread ->
                            thread.start()
                            TouchVelocityManager.sensorThread = thread
                            Handler(thread.looper).also { TouchVelocityManager.sensorHandler = it }
                        }
                    }
                    // The sampling period is in microseconds, about 120 Hz; registerListener
                    // returns false on failure, which leaves sensorRegistered false.
                    TouchVelocityManager.sensorRegistered = manager.registerListener(TouchVelocityManager, sensor, 8333, handler)
                    if (!TouchVelocityManager.sensorRegistered) {
                        Log.w("TouchVelocityManager", "Could not register touch velocity sensor: " + sensor.name)
                    }
                }
            }
        }
        updateVelocity()
    }

    private inner class VelocityRunnable : Runnable {
        override fun run() {
            // Re-posts itself every 50 ms until onPause removes it.
            updateVelocity()
            mainHandler.postDelayed(this, 50L)
        }
    }

    companion object {
        // Maps the touch mode (1 = easy, 2 = normal) to its settings index
        fun toIndex(mode: Int): Int {
            return when (mode) {
                1 -> 0
                2 -> 1
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
