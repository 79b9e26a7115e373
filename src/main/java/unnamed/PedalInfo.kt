package unnamed

/**
 * The pedals of the board: the effect each drives, and its knobs (type = number of knobs).
 */
enum class PedalInfo(val dspType: DspType, val type: Int, private val parameters: List<PedalParameter>) {
    THREE_EQ(
        DspType.DSP_TYPE_THREE_EQ, 3, listOf(
            PedalParameter(0, "Low", -10f..10f, "Decibels", 0f),
            PedalParameter(1, "Mid", -10f..10f, "Decibels", 0f),
            PedalParameter(2, "High", -10f..10f, "Decibels", 0f)
        )
    ),
    REVERB(
        DspType.DSP_TYPE_REVERB, 2, listOf(
            PedalParameter(0, "Mix", 0f..100f, "Percent", 30f),
            PedalParameter(1, "Time", 1f..5000f, "Milliseconds", 1500f)
        )
    ),
    DELAY(
        DspType.DSP_TYPE_DELAY, 3, listOf(
            PedalParameter(0, "Mix", 0f..100f, "Percent", 40f),
            PedalParameter(1, "Feedback", 0f..100f, "Percent", 35f),
            PedalParameter(2, "Time", 1f..2000f, "Milliseconds", 350f)
        )
    ),
    TREMOLO(
        DspType.DSP_TYPE_TREMOLO, 2, listOf(
            PedalParameter(0, "Depth", 0f..100f, "Percent", 50f),
            PedalParameter(1, "Rate", 0.5f..20f, "Hertz", 5f)
        )
    ),
    FLANGER(
        // The rate is kept in cycles per minute; the editor shows it in Hz.
        DspType.DSP_TYPE_FLANGE, 3, listOf(
            PedalParameter(0, "Depth", 0f..100f, "Percent", 50f),
            PedalParameter(1, "Feedback", 0f..100f, "Percent", 30f),
            PedalParameter(2, "Rate", 6f..600f, "Hertz", 30f)
        )
    ),
    CHORUS(
        DspType.DSP_TYPE_CHORUS, 3, listOf(
            PedalParameter(0, "Mix", 0f..100f, "Percent", 50f),
            PedalParameter(1, "Depth", 0f..100f, "Percent", 40f),
            PedalParameter(2, "Rate", 0.1f..10f, "Hertz", 1f)
        )
    ),
    DISTORTION(
        DspType.DSP_TYPE_DISTORTION, 2, listOf(
            PedalParameter(0, "Drive", 0f..100f, "Percent", 50f),
            PedalParameter(1, "Level", 0f..100f, "Percent", 70f)
        )
    );

    fun parameters(): List<PedalParameter> = parameters

    fun firstParameter(): PedalParameter = parameters[0]

    fun secondParameter(): PedalParameter = parameters[1]

    fun thirdParameter(): PedalParameter? = parameters.getOrNull(2)
}
