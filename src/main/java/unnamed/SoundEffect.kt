package unnamed

/**
 * One effect as the engine gets it: its kind, its parameters and their values.
 */
class SoundEffect(
    val dspType: DspType,
    val parameters: List<PedalParameter>,
    val values: Map<PedalParameter, Float>
)
