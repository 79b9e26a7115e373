package unnamed

/**
 * A saved pattern (filesDir/sequencers/<name>, JSON): per row its steps (matrix), enabled and
 * visible flags, note and mix; the step count includes the two trailing marker columns.
 */
data class SequencerData(
    val timestamp: Long,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long,
    val bpm: Int,
    val beats: Int,
    val stepsPerBeat: Int,
    val stepCount: Int,
    val matrix: List<List<Boolean>>,
    val enabled: List<Boolean>,
    val notes: List<SequencerNote>,
    val swing: Int,
    val mixers: List<MixerSettings>,
    val visible: List<Boolean>?,
    val beatUnit: Int?,
    val tempo: Double?,
) {
    /** Written with its time of saving. */
    val isSaved: Boolean get() = updatedAt > 0

    /** Saved again after it was made. */
    val isEdited: Boolean get() = updatedAt > createdAt
}
