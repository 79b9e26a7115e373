package unnamed

import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity

/**
 * Callbacks told apart by kind. Kind 15: the MIDI devices changed; the MIDI screen shows them
 * again.
 */
class TaggedCallback(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> (target as GuitarMidiActivity).updateDeviceStatus()
        }
    }
}
