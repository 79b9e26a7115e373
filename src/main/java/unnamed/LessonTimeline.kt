package unnamed

/**
 * A lesson's grid: its tempo (rounded and exact), meter (beats over beatUnit), steps per beat,
 * total steps, and the step each note falls on.
 */
class LessonTimeline(
    val bpm: Int,
    val exactBpm: Double,
    val beats: Int,
    val beatUnit: Int,
    val stepsPerBeat: Int,
    val steps: Int,
    private val stepIndex: (TimingInfo) -> Int,
) {
    fun stepOf(event: TimingInfo): Int = stepIndex(event)
}

/** The step a note falls on: its tick (kind 0) or its time in ms (else) over one step's length. */
class StepIndexer(private val stepSize: Double, private val kind: Int) : (TimingInfo) -> Int {
    override fun invoke(event: TimingInfo): Int =
        Math.round((if (kind == 0) (event.tick ?: 0L).toDouble() else event.time) / stepSize).toInt()
}

/** How far a lesson's notes lie off a grid of some steps per beat, 0 when all lie on it. */
interface GridScore {
    fun error(stepsPerBeat: Int): Double
}

/** By ticks: the share of distinct tick positions more than tolerance ticks off the grid. */
class TickGridScore(private val tolerance: Int, private val ticksPerBeat: Int, private val ticks: List<Long>) : GridScore {
    override fun error(stepsPerBeat: Int): Double {
        if (ticks.isEmpty()) return 0.0
        val step = ticksPerBeat.toDouble() / stepsPerBeat
        return ticks.count { val off = it % step; minOf(off, step - off) > tolerance }.toDouble() / ticks.size
    }
}

/** By time: the mean distance of the notes from the grid, in steps. */
class TimeGridScore(private val beatMs: Double, private val events: List<TimingInfo>) : GridScore {
    override fun error(stepsPerBeat: Int): Double {
        if (events.isEmpty()) return 0.0
        val step = beatMs / stepsPerBeat
        return events.sumOf { val off = (it.time / step) % 1.0; minOf(off, 1.0 - off) } / events.size
    }
}
