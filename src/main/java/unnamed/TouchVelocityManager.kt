package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import kotlin.math.sqrt

/**
 * Touch velocity from the accelerometer: each sample's movement (gravity taken out when only the
 * raw accelerometer is there) is kept, in g, over the last few samples; the strongest of them,
 * against the minimum velocity and gain of the selected mode, gives a touch its velocity 0..1.
 * The gain and minimum velocity set here are saved for that mode.
 */
object TouchVelocityManager : SensorEventListener {
    @JvmField
    val lock = Any()

    var settingsStore: VelocitySettingsStore? = null
    var sensorManager: SensorManager? = null
    var sensor: Sensor? = null
    var sensorRegistered = false
    var sensorThread: HandlerThread? = null
    var sensorHandler: Handler? = null

    val enabledPads = HashSet<Int>()
    val padGains = HashMap<Int, Double>()

    var active = false

    @JvmField
    var previewMode = false

    private var mode = 0

    var gain = 1.375
        set(value) {
            field = value
            settingsStore?.setGain(mode, value)
        }

    var minVelocity = 0.096
        set(value) {
            field = value
            settingsStore?.setMinVelocity(mode, value)
        }

    /** The strongest movement of the last samples, in g. */
    var lastVelocity = 0.0
    var sampleCount = 0
    var sampleIndex = 0

    private val samples = DoubleArray(12)
    private val gravity = FloatArray(3)

    /** Rereads on/off, the mode and that mode's values. */
    fun refreshCaches() {
        val store = settingsStore ?: return
        synchronized(lock) {
            active = store.isActive()
            mode = store.getMode()
            gain = store.getGain(mode)
            minVelocity = store.getMinVelocity(mode)
        }
    }

    fun isEffectiveSensorAvailable(): Boolean = sensor != null

    fun setPreviewMode(enabled: Boolean) {
        previewMode = enabled
    }

    /** Full velocity while off; else the movement against min velocity x 2.5, times the gain. */
    fun value(): Double = synchronized(lock) {
        if (!active && !previewMode) 1.0
        else (lastVelocity / maxOf(minVelocity * 2.5, 0.001) * gain).coerceIn(0.0, 1.0)
    }

    fun resetFilter() {
        samples.fill(0.0)
        gravity.fill(0f)
        lastVelocity = 0.0
    }

    fun unregister() {
        if (sensorRegistered) sensorManager?.unregisterListener(this)
        sensorRegistered = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        var x = event.values[0]
        var y = event.values[1]
        var z = event.values[2]
        synchronized(lock) {
            if (event.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                // Gravity follows slowly; the first sample is taken as gravity itself.
                val alpha = if (sampleCount == 0) 0f else 0.8f
                gravity[0] = alpha * gravity[0] + (1 - alpha) * x
                gravity[1] = alpha * gravity[1] + (1 - alpha) * y
                gravity[2] = alpha * gravity[2] + (1 - alpha) * z
                x -= gravity[0]
                y -= gravity[1]
                z -= gravity[2]
            }
            samples[sampleIndex] = sqrt((x * x + y * y + z * z).toDouble()) / SensorManager.GRAVITY_EARTH
            sampleIndex = (sampleIndex + 1) % samples.size
            sampleCount++
            lastVelocity = samples.max()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
