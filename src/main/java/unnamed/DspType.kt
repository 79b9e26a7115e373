package unnamed

/**
 * The audio engine's effect kinds. The code is the number the engine knows an effect by, and the
 * first field of the effect's saved entry.
 */
enum class DspType(val code: Int) {
    DSP_TYPE_THREE_EQ(1),
    DSP_TYPE_REVERB(2),
    DSP_TYPE_DELAY(3),
    DSP_TYPE_TREMOLO(4),
    DSP_TYPE_FLANGE(5),
    DSP_TYPE_CHORUS(6),
    DSP_TYPE_DISTORTION(7),
    DSP_TYPE_PAN(8),
    DSP_TYPE_COMPRESSOR(9),
    DSP_TYPE_MIXER(10)
}
