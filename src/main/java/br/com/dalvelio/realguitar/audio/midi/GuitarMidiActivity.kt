/*
 * Runs the MIDI settings screen. Three check boxes mirror the all-channels, MIDI-in and MIDI-out
 * flags in AppPrefs, a list shows instrument channels through InstrumentChannelAdapter, and a text
 * line reports the devices held by the shared MidiDeviceManager. onCreate takes that manager from
 * MainActivity and calls initContent, which calls initViews; initViews runs super.onCreate and
 * binds the lateinit boxes, and onStart depends on this order because it reads and wires those
 * boxes. The activity registers itself on the manager as listener and state callback, and removes
 * both in onDestroy. Every check box click, and the menu item with order 300, writes AppPrefs and
 * then calls refreshState to resync the boxes and the list.
 */
package br.com.dalvelio.realguitar.audio.midi

import android.media.midi.MidiDeviceInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.AppPrefs

import br.com.dalvelio.realguitar.MainActivity
import br.com.dalvelio.realguitar.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.InstrumentChannelAdapter
import unnamed.MidiEventTask
import unnamed.InstrumentCatalog
import unnamed.MidiDeviceManager
import unnamed.MidiEventListener
import unnamed.PendingChannel
import unnamed.PlatformCompat
import unnamed.TaggedCallback
import unnamed.InstrumentChannelMap

class GuitarMidiActivity : AppCompatActivity(), MidiEventListener {

    var toolbar: Toolbar? = null
    var statusView: TextView? = null
    var nameInput: EditText? = null
    /**
     * lateinit: these are bound in initViews, so reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkBoxAllChannels: CheckBox
    lateinit var checkBoxMidiIn: CheckBox
    lateinit var checkBoxMidiOut: CheckBox

    /**
     * Each use goes through ?., so with a null manager no listener or callback is registered, and
     * updateDeviceStatus shows the no-devices message.
     */
    var midiManager: MidiDeviceManager? = null
    var pendingChannel: PendingChannel? = null
    /**
     * Keeps the callback this screen installed in onStart, so onDestroy can tell whether the
     * manager still holds it.
     */
    private var ownStateCallback: TaggedCallback? = null

    var instrumentList: RecyclerView? = null
    /**
     * Filled in initContent with toList, which builds a new list, so later changes to
     * InstrumentCatalog.items do not appear here.
     */
    var channelItems: List<Any> = emptyList()

    override fun onMidiEvent(data: Int, offset: Double, pending: PendingChannel) {
        // Each event goes to a MidiEventTask launched in a new scope on the main dispatcher, so
        // the task runs on the UI thread whichever thread delivered the event; the offset is not
        // passed on.
        CoroutineScope(Dispatchers.Main).launch(block = MidiEventTask(this, pending, data))
    }

    override fun onMidiUpdate(index: Int, pending: PendingChannel) {
        // updates need no handling here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before initContent, because initContent registers this activity as a
        // listener through it.
        midiManager = MainActivity.midiDeviceManager
        // super.onCreate is called inside initViews instead of here, so it still runs before
        // setContentView.
        initContent(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // The shared menu resource is reused: three entries are removed, and the global settings
        // entry gets a new title and icon so it serves as the enable-all-channels command.
        menu.removeItem(R.id.editSound)
        menu.removeItem(R.id.pedalboardSettings)
        menu.removeItem(R.id.newChord)
        val item = menu.findItem(R.id.globalSettings)
        item.setTitle(R.string.enable_all_midi_channels)
        item.setIcon(R.drawable.ic_homepage)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove the callback from the MidiManager
        midiManager?.listeners?.remove(this)
        // Clear the state callback only if it is still the one this screen set
        if (ownStateCallback != null && midiManager?.stateCallback === ownStateCallback) {
            midiManager?.stateCallback = null
        }
        ownStateCallback = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the item with order 300 acts. Every item returns true whether handled or not, so
        // the superclass handler is never reached.
        if (item.order == 300) {
            // Clear any previous instrument map to reset the state
            synchronized(InstrumentChannelMap) {
                InstrumentChannelMap.instrumentMap.clear()
                // The lock on InstrumentChannelMap keeps the clear and the save together. The now
                // empty map is serialized and stored under instrument_map, replacing whatever was
                // saved before.
                val json = InstrumentChannelMap.serializer.toJson(InstrumentChannelMap.instrumentMap)
                val preferences = InstrumentChannelMap.preferences
                // preferences stays null until InstrumentChannelMap.init has run; in that case
                // only the in-memory map is cleared.
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putString("instrument_map", json)
                    editor.apply()
                }
            }
            // Once the map is emptied, the enable-all flag is forced to true, and refreshState
            // then ticks that box and rebinds the list.
            AppPrefs.getInstance(this).putValue(".enableallmidichannels", true)
            // Refresh the activity state after enabling the setting
            refreshState()
            return true
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // The boxes are re-read from AppPrefs on every start, and setOnClickListener replaces the
        // listeners set on any earlier start.
        checkBoxAllChannels.isChecked = AppPrefs.getInstance(this).isEnableAllMidiChannels()
        // check box to enable all midi channels
        checkBoxAllChannels.setOnClickListener {
            // By the time the click listener runs, the box has already toggled, so isChecked holds
            // the new value to store.
            AppPrefs.getInstance(this).putValue(".enableallmidichannels", checkBoxAllChannels.isChecked) // set enable all midi channels
            refreshState()
        }

        checkBoxMidiIn.isChecked = AppPrefs.getInstance(this).isMidiInEnabled()
        checkBoxMidiIn.setOnClickListener {
            AppPrefs.getInstance(this).setMidiInEnabled(checkBoxMidiIn.isChecked) // set Midi In
            refreshState()
        }

        checkBoxMidiOut.isChecked = AppPrefs.getInstance(this).isMidiOutEnabled()
        checkBoxMidiOut.setOnClickListener {
            AppPrefs.getInstance(this).setMidiOutEnabled(checkBoxMidiOut.isChecked) // set Midi Out
            refreshState()
        }

        // Runs after the MIDI in/out boxes are synced, because it decides what to show from their
        // checked state.
        updateDeviceStatus()
        // A new callback is installed on each start and remembered for the identity check in
        // onDestroy.
        ownStateCallback = TaggedCallback(this, 15)
        midiManager?.stateCallback = ownStateCallback
    }

    fun initViews(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Guarded by the same lock as the menu reset, so init runs only while preferences is still
        // null.
        synchronized(InstrumentChannelMap) {
            if (InstrumentChannelMap.preferences == null) {
                InstrumentChannelMap.init(this)
            }
        }

        PlatformCompat.enableEdgeToEdge(window)
        setContentView(R.layout.activity_guitar_midi)
        PlatformCompat.applyRequestedOrientation(this)

        checkBoxAllChannels = findViewById(R.id.checkbox_all_channels)
        checkBoxMidiIn = findViewById(R.id.checkbox_midi_in)
        checkBoxMidiOut = findViewById(R.id.checkbox_midi_out)

        statusView = findViewById(R.id.text_device_status)

        toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        toolbar?.setNavigationOnClickListener{ onBackPressed() }

        // Apply safe margins
        val pref = AppPrefs.getInstance(this).getSafeMargin()
        // A value of 0 or less leaves both views unpadded. Any exception while padding is caught
        // and ignored, and the layout keeps whatever padding it already had.
        if (pref > 0) {
            try {
                toolbar?.setPadding(pref, 0, pref, 0)
                val constraintLayout: ConstraintLayout =
                    findViewById(R.id.activity_layout)
                constraintLayout.setPadding(
                    pref,
                    0,
                    pref,
                    0
                ) // set the padding from the left and the right in pixels
            } catch (e: Exception) {
            }
        }
    }

    fun initContent(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
        // add callback oparated when the activity start
        midiManager?.addListener(this)

        instrumentList = findViewById(R.id.instrumentList)
        channelItems = InstrumentCatalog.items.toList()
        instrumentList?.layoutManager = LinearLayoutManager(this)
        // The adapter receives the activity; refreshState later calls notifyDataSetChanged on it
        // to rebind every row.
        instrumentList?.adapter = InstrumentChannelAdapter(this)
    }

    /**
     * Re-reads all three flags instead of trusting the clicked box, so a change made through the
     * menu also updates the other boxes.
     */
    fun refreshState() {
        checkBoxAllChannels.isChecked = AppPrefs.getInstance(this).isEnableAllMidiChannels()
        checkBoxMidiIn.isChecked = AppPrefs.getInstance(this).isMidiInEnabled()
        checkBoxMidiOut.isChecked = AppPrefs.getInstance(this).isMidiOutEnabled()
        instrumentList?.adapter?.notifyDataSetChanged()
    }

    fun updateDeviceStatus() {
        val nameText = findViewById<TextView>(R.id.text_device_name)
        // Either direction is enough: for example, MIDI in off and MIDI out on gives enabled true.
        val enabled = checkBoxMidiIn.isChecked || checkBoxMidiOut.isChecked
        if (enabled) {
            statusView?.text = getString(R.string.value_app_started)

            val devices = midiManager?.devices

            // A null manager, a null list and an empty list all end here, leaving the status line
            // set to value_app_started.
            if (devices.isNullOrEmpty()) {
                nameText.text = getString(R.string.value_no_midi_devices_detected)
                return
            }
            // Example: with three devices, the plural form for quantity 3 is chosen and 3 is
            // passed as its format argument; exactly one device shows its own name instead.
            if (devices.size > 1) {
                nameText.text = resources.getQuantityString(
                    R.plurals.desc_inputs,
                    devices.size,
                    devices.size
                )

            } else {
                val deviceInfo = devices.first()
                val props = deviceInfo.properties
                // If the device has no properties bundle or no name entry, the text is set to null
                // and the view shows nothing.
                nameText.text = props?.getString(MidiDeviceInfo.PROPERTY_NAME)
            }
        } else {
            // With both directions off, the device list is not read and the status line is
            // cleared.
            nameText.text = ("MIDI " + getString(R.string.desc_disabled))
            statusView?.text = ""
        }
    }

}
