package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.media.midi.MidiDevice
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.media.midi.MidiReceiver
import android.os.Handler
import android.os.Looper
import java.io.Closeable

/**
 * The MIDI devices of the session, over android.media.midi.MidiManager. The device list follows
 * connects and disconnects (stateCallback runs after each), and the notes the devices send go to
 * the listeners. On a device without MIDI the list stays empty.
 */
class MidiDeviceManager(context: Context) {
    val devices: MutableList<MidiDeviceInfo> = ArrayList()
    val listeners: MutableList<MidiEventListener> = ArrayList()
    var stateCallback: Runnable? = null

    private val manager: MidiManager? =
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_MIDI)) context.getSystemService(MidiManager::class.java) else null
    private val handler = Handler(Looper.getMainLooper())
    private val openDevices = HashMap<MidiDeviceInfo, MutableList<Closeable>>()

    init {
        manager?.devices?.forEach { add(it) }
        manager?.registerDeviceCallback(object : MidiManager.DeviceCallback() {
            override fun onDeviceAdded(device: MidiDeviceInfo) {
                add(device)
                stateCallback?.run()
            }

            override fun onDeviceRemoved(device: MidiDeviceInfo) {
                devices.remove(device)
                openDevices.remove(device)?.forEach { it.close() }
                stateCallback?.run()
            }
        }, handler)
    }

    fun addListener(listener: MidiEventListener) {
        listeners.add(listener)
    }

    /**
     * Lists the device and listens on each of its output ports.
     */
    private fun add(info: MidiDeviceInfo) {
        devices.add(info)
        manager?.openDevice(info, { device: MidiDevice? ->
            if (device != null) {
                val opened = ArrayList<Closeable>()
                for (port in 0 until info.outputPortCount) {
                    device.openOutputPort(port)?.also { it.connect(receiver); opened.add(it) }
                }
                opened.add(device)
                openDevices[info] = opened
            }
        }, handler)
    }

    /**
     * Note on (0x9n, velocity > 0) and note off (0x8n, or note on with velocity 0); n is the
     * channel minus one.
     */
    private val receiver = object : MidiReceiver() {
        override fun onSend(msg: ByteArray, offset: Int, count: Int, timestamp: Long) {
            if (count < 3) return
            val status = msg[offset].toInt() and 0xF0
            val pending = PendingChannel((msg[offset].toInt() and 0x0F) + 1)
            val note = msg[offset + 1].toInt()
            val velocity = msg[offset + 2].toInt()
            handler.post {
                for (listener in listeners.toList()) {
                    if (status == 0x90 && velocity > 0) {
                        listener.onMidiEvent(note, timestamp / 1e9, pending)
                    } else if (status == 0x80 || status == 0x90) {
                        listener.onMidiUpdate(note, pending)
                    }
                }
            }
        }
    }
}
