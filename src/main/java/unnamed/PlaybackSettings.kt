package unnamed

/** How the sequencer's timer counts: within the loop, or on from the start. */
class PlaybackSettings {
    var countContinuously = false

    companion object {
        private val instance = PlaybackSettings()

        @JvmStatic
        fun getInstance(): PlaybackSettings = instance
    }
}
