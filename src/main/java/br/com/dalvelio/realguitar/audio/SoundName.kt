package br.com.dalvelio.realguitar.audio

import br.com.dalvelio.realguitar.Preferences
import java.util.Locale

/**
 * Names the asset file for every sound except NONE and LOOP. asPair pairs each entry with its
 * SoundId. String samples get a prefix for the guitar chosen in preferences, while effects keep
 * their plain name. SoundManager.loadAll loads each resulting name as sfx/<name>.mp3, so the
 * selected guitar takes effect only when the samples are reloaded.
 */
enum class SoundName(val fileName: String) {
    F1("f_1"),
    G_SHARP_1("g_sharp_1"),
    B1("b_1"),
    D2("d_2"),
    F2("f_2"),
    G_SHARP_2("g_sharp_2"),
    B2("b_2"),
    D3("d_3"),
    F3("f_3"),
    G_SHARP_3("g_sharp_3"),
    B3("b_3"),
    D4("d_4"),
    F4("f_4"),
    G_SHARP_4("g_sharp_4"),
    B4("b_4"),
    METRO_HEAD("metro_head"),
    METRO_NORMAL("metro_normal"),
    STICK("stick"),
    INTRO("intro"),
    NOISE("noise");

    fun asPair(preferences: Preferences): Pair<SoundId, String> {
        // The guitar setting 0–4 picks the sample prefix that the fifteen string entries share.
        val newName = when (preferences.getGuitar()) {
            0 -> "acguitar"
            1 -> "clnguitar"
            2 -> "dstguitar"
            3 -> "nylon"
            4 -> "crunch"
            else -> null
        }

        // Only the string samples depend on the selected guitar.
        return when (this) {
            // With guitar 2, this yields SoundId.F1 paired with "dstguitar_f_1".
            F1 -> SoundId.F1 to "${newName}_${F1.fileName}"
            G_SHARP_1 -> SoundId.G_SHARP_1 to "${newName}_${G_SHARP_1.fileName}"
            B1 -> SoundId.B1 to "${newName}_${B1.fileName}"
            D2 -> SoundId.D2 to "${newName}_${D2.fileName}"
            F2 -> SoundId.F2 to "${newName}_${F2.fileName}"
            G_SHARP_2 -> SoundId.G_SHARP_2 to "${newName}_${G_SHARP_2.fileName}"
            B2 -> SoundId.B2 to "${newName}_${B2.fileName}"
            D3 -> SoundId.D3 to "${newName}_${D3.fileName}"
            F3 -> SoundId.F3 to "${newName}_${F3.fileName}"
            G_SHARP_3 -> SoundId.G_SHARP_3 to "${newName}_${G_SHARP_3.fileName}"
            B3 -> SoundId.B3 to "${newName}_${B3.fileName}"
            D4 -> SoundId.D4 to "${newName}_${D4.fileName}"
            F4 -> SoundId.F4 to "${newName}_${F4.fileName}"
            G_SHARP_4 -> SoundId.G_SHARP_4 to "${newName}_${G_SHARP_4.fileName}"
            B4 -> SoundId.B4 to "${newName}_${B4.fileName}"
            // Effect sounds ignore the guitar prefix and use fileName unchanged.
            METRO_HEAD -> SoundId.METRO_HEAD to this.fileName
            METRO_NORMAL -> SoundId.METRO_NORMAL to this.fileName
            STICK -> SoundId.STICK to this.fileName
            INTRO -> SoundId.INTRO to this.fileName
            NOISE -> SoundId.NOISE to this.fileName
        }
    }

    companion object {
        /**
         * Reads the guitar setting again for each entry, so the list reflects the preference at
         * call time.
         */
        fun asPair(preferences: Preferences): List<Pair<SoundId, String>> =
            entries.map { it.asPair(preferences) }

        @JvmStatic
        fun loopNameToFileName(name: String): String {
            return name.replace(" ", "_").lowercase(Locale.getDefault())
        }
    }
}
