/*
 * Gives each sound a fixed integer. Ids 1–15 are string samples, 16–20 are one-shot effects, 99 is
 * the loop and 0 means none. SoundManager keys its players by these.
 */
package br.com.dalvelio.realguitar.audio

enum class SoundId(val id: Int) {
    NONE(0),
    F1(1),
    G_SHARP_1(2),
    B1(3),
    D2(4),
    F2(5),
    G_SHARP_2(6),
    B2(7),
    D3(8),
    F3(9),
    G_SHARP_3(10),
    B3(11),
    D4(12),
    F4(13),
    G_SHARP_4(14),
    B4(15),
    METRO_HEAD(16),
    METRO_NORMAL(17),
    STICK(18),
    INTRO(19),
    NOISE(20),
    LOOP(99);

    companion object {
        @JvmStatic
        fun allSounds(): Array<SoundId> {
            return arrayOf(
                F1,
                G_SHARP_1,
                B1,
                D2,
                F2,
                G_SHARP_2,
                B2,
                D3,
                F3,
                G_SHARP_3,
                B3,
                D4,
                F4,
                G_SHARP_4,
                B4
            )
        }

        @JvmStatic
        fun fromId(id: Int): SoundId? {
            return entries.firstOrNull { it.id == id }
        }
    }
}
