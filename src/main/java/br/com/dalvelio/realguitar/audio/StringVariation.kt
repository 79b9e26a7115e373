/*
 * Models the playable notes as 51 consecutive semitone steps from D_1 to E_5 and maps each one to
 * a recorded sound plus a semitone offset from that sound. Callers turn an integer note index into
 * an entry with fromNote, then call variation to learn which sample to use and how far from it the
 * note lies. Entry order is the index, so inserting or reordering entries changes every lookup.
 */
package br.com.dalvelio.realguitar.audio

enum class StringVariation {
    D_1,
    D_SHARP_1,
    E_1,
    F_1,
    F_SHARP_1,
    G_1,
    G_SHARP_1,
    A_1,
    A_SHARP_1,
    B_1,
    C_2,
    C_SHARP_2,
    D_2,
    D_SHARP_2,
    E_2,
    F_2,
    F_SHARP_2,
    G_2,
    G_SHARP_2,
    A_2,
    A_SHARP_2,
    B_2,
    C_3,
    C_SHARP_3,
    D_3,
    D_SHARP_3,
    E_3,
    F_3,
    F_SHARP_3,
    G_3,
    G_SHARP_3,
    A_3,
    A_SHARP_3,
    B_3,
    C_4,
    C_SHARP_4,
    D_4,
    D_SHARP_4,
    E_4,
    F_4,
    F_SHARP_4,
    G_4,
    G_SHARP_4,
    A_4,
    A_SHARP_4,
    B_4,
    C_5,
    C_SHARP_5,
    D_5,
    D_SHARP_5,
    E_5;

    /**
     * The offset is the number of entries between this note and the entry named like the sound, so
     * D_1, three entries before F_1, gives (F1, -3). Below C_SHARP_2 offsets run from -3 to +2,
     * from C_SHARP_2 to C_5 they stay within one step, and the top notes all lean on B4, up to +5
     * for E_5.
     */
    fun variation(): Pair<SoundId, Int> =
        when(this) {
            D_1 -> Pair(SoundId.F1, -3)
            D_SHARP_1 -> Pair(SoundId.F1, -2)
            E_1 -> Pair(SoundId.F1, -1)
            F_1 -> Pair(SoundId.F1, 0)
            F_SHARP_1 -> Pair(SoundId.F1, 1)
            G_1 -> Pair(SoundId.F1, 2)
            G_SHARP_1 -> Pair(SoundId.B1, -3)
            A_1 -> Pair(SoundId.B1, -2)
            A_SHARP_1 -> Pair(SoundId.B1, -1)
            B_1 -> Pair(SoundId.B1, 0)
            C_2 -> Pair(SoundId.B1, 1)
            C_SHARP_2 -> Pair(SoundId.D2, -1)
            D_2 -> Pair(SoundId.D2, 0)
            D_SHARP_2 -> Pair(SoundId.D2, 1)
            E_2 -> Pair(SoundId.F2, -1)
            F_2 -> Pair(SoundId.F2, 0)
            F_SHARP_2 -> Pair(SoundId.F2, 1)
            G_2 -> Pair(SoundId.G_SHARP_2, -1)
            G_SHARP_2 -> Pair(SoundId.G_SHARP_2, 0)
            A_2 -> Pair(SoundId.G_SHARP_2, 1)
            A_SHARP_2 -> Pair(SoundId.B2, -1)
            B_2 -> Pair(SoundId.B2, 0)
            C_3 -> Pair(SoundId.B2, 1)
            C_SHARP_3 -> Pair(SoundId.D3, -1)
            D_3 -> Pair(SoundId.D3, 0)
            D_SHARP_3 -> Pair(SoundId.D3, 1)
            E_3 -> Pair(SoundId.F3, -1)
            F_3 -> Pair(SoundId.F3, 0)
            F_SHARP_3 -> Pair(SoundId.F3, 1)
            G_3 -> Pair(SoundId.G_SHARP_3, -1)
            G_SHARP_3 -> Pair(SoundId.G_SHARP_3, 0)
            A_3 -> Pair(SoundId.G_SHARP_3, 1)
            A_SHARP_3 -> Pair(SoundId.B3, -1)
            B_3 -> Pair(SoundId.B3, 0)
            C_4 -> Pair(SoundId.B3, 1)
            C_SHARP_4 -> Pair(SoundId.D4, -1)
            D_4 -> Pair(SoundId.D4, 0)
            D_SHARP_4 -> Pair(SoundId.D4, 1)
            E_4 -> Pair(SoundId.F4, -1)
            F_4 -> Pair(SoundId.F4, 0)
            F_SHARP_4 -> Pair(SoundId.F4, 1)
            G_4 -> Pair(SoundId.G_SHARP_4, -1)
            G_SHARP_4 -> Pair(SoundId.G_SHARP_4, 0)
            A_4 -> Pair(SoundId.G_SHARP_4, 1)
            A_SHARP_4 -> Pair(SoundId.B4, -1)
            B_4 -> Pair(SoundId.B4, 0)
            C_5 -> Pair(SoundId.B4, 1)
            C_SHARP_5 -> Pair(SoundId.B4, 2)
            D_5 -> Pair(SoundId.B4, 3)
            D_SHARP_5 -> Pair(SoundId.B4, 4)
            E_5 -> Pair(SoundId.B4, 5)
        }

    companion object {
        @JvmStatic
        fun fromNote(note: Int): StringVariation? {
            for (noteVariation in values()) {
                if (noteVariation.ordinal == note) return noteVariation
            }
            return null
        }
    }
}
