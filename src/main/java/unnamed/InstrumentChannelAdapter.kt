/*
 * Binds one row per entry of activity.channelItems. Each row shows the channel stored in
 * InstrumentChannelMap for its position, and any user move on the bar writes a channel back
 * through assign.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity

/**
 * Rows of the MIDI screen's instrument list: each instrument with its MIDI channel (1 to 16),
 * chosen on a bar and saved at once. While not all channels are enabled, the channel of the last
 * note received wins over the bar, once.
 */
class InstrumentChannelAdapter(private val activity: GuitarMidiActivity) : RecyclerView.Adapter<InstrumentChannelAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.instrument_name)
        val value: TextView = view.findViewById(R.id.channel_value)
        val bar: SeekBar = view.findViewById(R.id.channel_bar)
    }

    override fun getItemCount(): Int = activity.channelItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.midi_instrument_item, parent, false))

    override fun onBindViewHolder(row: Row, position: Int) {
        // An instrument with no saved entry shows channel 1.
        val channel = InstrumentChannelMap.instrumentMap[position] ?: 1
        row.name.text = activity.channelItems[position].toString()
        row.value.text = channel.toString()
        // The old listener is detached before progress is set, because a recycled row still holds
        // the listener of its previous position.
        row.bar.setOnSeekBarChangeListener(null)
        // Bar progress 0..15 stands for channel 1..16. For example, channel 5 sits at progress 4.
        row.bar.progress = channel - 1
        row.bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                var chosen = progress + 1
                if (!activity.checkBoxAllChannels.isChecked) {
                    // A pending channel replaces the dragged value and is cleared at once, so it
                    // is used for one move only.
                    chosen = activity.pendingChannel?.channel ?: chosen
                    activity.pendingChannel = null
                }
                InstrumentChannelMap.assign(position, chosen)
                row.value.text = chosen.toString()
                // This moves the bar to the pending channel. The change this causes is not from
                // the user, so the listener returns early.
                bar.progress = chosen - 1
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
            }
        })
    }
}
