package unnamed

import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity
import kotlinx.coroutines.CoroutineScope

/**
 * A note the MIDI screen received (its number, data, and its channel, pending), handled on the
 * main thread: while not all channels are enabled, its channel is kept for the next channel
 * choice in the instrument list.
 */
class MidiEventTask(
    private val activity: GuitarMidiActivity,
    private val pending: PendingChannel,
    val data: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.pendingChannel = pending
    }
}
