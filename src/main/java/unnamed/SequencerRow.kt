package unnamed

/** One grid row: its note, whether it plays (enabled) and shows (visible), its mix and steps. */
class SequencerRow(
    val note: SequencerNote,
    var enabled: Boolean,
    var visible: Boolean,
    val mixer: MixerSettings,
    val steps: ArrayList<Boolean>,
)
