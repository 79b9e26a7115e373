package unnamed

class MixerSettings {
    @e44("pan")
    var pan: Int

    @e44("pitch")
    var pitch: Int

    @e44("volume")
    var volume: Int

    /**
     * Same defaults as init: volume 90, pan and pitch 0.
     */
    fun reset() {
        volume = 90
        pan = 0
        pitch = 0
    }

    init {
        volume = 90
        pan = 0
        pitch = 0
    }
}
