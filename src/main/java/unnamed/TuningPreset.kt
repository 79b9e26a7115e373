/*
 * Lists the scales offered in the scale picker, each tied to the string resource used as its shown
 * name. An entry carries no notes or intervals, only its label resource, so anything that needs
 * the scale's notes must map from the enum constant itself.
 */
package unnamed

import br.com.dalvelio.realguitar.R

/**
 * The scales of the scale picker, each with the string resource of its name.
 */
enum class TuningPreset(val labelRes: Int) {
    /**
     * Declaration order fixes each entry's ordinal and the order values() returns them in, so
     * inserting or moving an entry changes both for any code that stores or lists them by
     * position.
     */
    MAJOR(R.string.scale_name_major),
    MINOR(R.string.scale_name_minor),
    MAJOR_PENTATONIC(R.string.scale_name_major_pentatonic),
    MINOR_PENTATONIC(R.string.scale_name_minor_pentatonic),
    BLUES_MAJOR_PENT(R.string.scale_name_blues_major_pent),
    BLUES_MINOR_PENT(R.string.scale_name_blues_minor_pent),
    IONIAN(R.string.scale_name_ionian),
    DORIAN(R.string.scale_name_dorian),
    PHRYGIAN(R.string.scale_name_phrygian),
    LYDIAN(R.string.scale_name_lydian),
    MIXOLYDIAN(R.string.scale_name_mixolydian),
    AEOLIAN(R.string.scale_name_aeolian),
    LOCRIAN(R.string.scale_name_locrian),
    HARMONIC_MINOR(R.string.scale_name_harmonic_minor),
    MELODIC_MINOR(R.string.scale_name_melodic_minor),
    DORIAN_B2(R.string.scale_name_dorian_b2),
    LYDIAN_AUGMENTED(R.string.scale_name_lydian_augmented),
    LYDIAN_DOMINANT(R.string.scale_name_lydian_dominant),
    MIXOLYDIAN_B6(R.string.scale_name_mixolydian_b6),
    LOCRIAN_SHARP2(R.string.scale_name_locrian_sharp2),
    ALTERED(R.string.scale_name_altered),
    DIMINISHED_WHOLE_HALF(R.string.scale_name_diminished_whole_half),
    DIMINISHED_HALF_WHOLE(R.string.scale_name_diminished_half_whole),
    WHOLE_TONE(R.string.scale_name_whole_tone),
    AUGMENTED_SYM(R.string.scale_name_augmented_sym),
    HUNGARIAN_MINOR(R.string.scale_name_hungarian_minor),
    HUNGARIAN_GYPSY(R.string.scale_name_hungarian_gypsy),
    PHRYGIAN_DOMINANT(R.string.scale_name_phrygian_dominant),
    BYZANTINE(R.string.scale_name_byzantine),
    ARABIC(R.string.scale_name_arabic),
    PERSIAN(R.string.scale_name_persian),
    RAGA_GENERIC(R.string.scale_name_raga_generic),
    HIRAJOSHI(R.string.scale_name_hirajoshi),
    IN_SEN(R.string.scale_name_in_sen),
    YO(R.string.scale_name_yo)
}
