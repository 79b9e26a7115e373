/*
 * Lists 51 semitone-spaced notes in rising order, from D_1 at ordinal 0 to E_5 at ordinal 50, and
 * expresses each as a ReferenceNote plus a signed step count through getKeyInfo. The offset always
 * equals the note's ordinal minus the ordinal of the like-named constant here, so reference and
 * offset together recover the note. From D_2 upward the reference points sit three steps apart: D,
 * F, G_SHARP and B of each octave. The low and high ends let wider ranges share one reference.
 */
package unnamed;

public enum PitchNote {
    /**
     * Declaration order fixes the ordinals that getKeyInfo switches on, so inserting or reordering
     * constants shifts every mapping.
     */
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
    E_5,
    ;

    public static final NoteFactory noteTable = new NoteFactory((byte) 18);

    // Maps each note to a reference note and its offset from it.
    public final Pair2 getKeyInfo() {
        // There is one case per constant, ordinals 0 to 50.
        switch (ordinal()) {
            // The lowest six notes, D_1 to G_1, all refer to F1 with offsets -3 to 2, because D_1
            // at ordinal 0 lies three below F_1 at ordinal 3.
            case 0:
                return new Pair2(ReferenceNote.F1, -3);
            case 1:
                return new Pair2(ReferenceNote.F1, -2);
            case 2:
                return new Pair2(ReferenceNote.F1, -1);
            case 3:
                return new Pair2(ReferenceNote.F1, 0);
            case 4:
                return new Pair2(ReferenceNote.F1, 1);
            case 5:
                return new Pair2(ReferenceNote.F1, 2);
            // G_SHARP_1 to C_2 share B1, with offsets -3 to 1.
            case 6:
                return new Pair2(ReferenceNote.B1, -3);
            case 7:
                return new Pair2(ReferenceNote.B1, -2);
            case 8:
                return new Pair2(ReferenceNote.B1, -1);
            case 9:
                return new Pair2(ReferenceNote.B1, 0);
            case 10:
                return new Pair2(ReferenceNote.B1, 1);
            // From here each reference covers the note below, itself and the note above; for
            // example ordinal 31, A_3, is G_SHARP_3 plus 1, since G_SHARP_3 is ordinal 30.
            case 11:
                return new Pair2(ReferenceNote.D2, -1);
            case 12:
                return new Pair2(ReferenceNote.D2, 0);
            case 13:
                return new Pair2(ReferenceNote.D2, 1);
            case 14:
                return new Pair2(ReferenceNote.F2, -1);
            case 15:
                return new Pair2(ReferenceNote.F2, 0);
            case 16:
                return new Pair2(ReferenceNote.F2, 1);
            case 17:
                return new Pair2(ReferenceNote.G_SHARP_2, -1);
            case 18:
                return new Pair2(ReferenceNote.G_SHARP_2, 0);
            case 19:
                return new Pair2(ReferenceNote.G_SHARP_2, 1);
            case 20:
                return new Pair2(ReferenceNote.B2, -1);
            case 21:
                return new Pair2(ReferenceNote.B2, 0);
            case 22:
                return new Pair2(ReferenceNote.B2, 1);
            case 23:
                return new Pair2(ReferenceNote.D3, -1);
            case 24:
                return new Pair2(ReferenceNote.D3, 0);
            case 25:
                return new Pair2(ReferenceNote.D3, 1);
            case 26:
                return new Pair2(ReferenceNote.F3, -1);
            case 27:
                return new Pair2(ReferenceNote.F3, 0);
            case 28:
                return new Pair2(ReferenceNote.F3, 1);
            case 29:
                return new Pair2(ReferenceNote.G_SHARP_3, -1);
            case 30:
                return new Pair2(ReferenceNote.G_SHARP_3, 0);
            case 31:
                return new Pair2(ReferenceNote.G_SHARP_3, 1);
            case 32:
                return new Pair2(ReferenceNote.B3, -1);
            case 33:
                return new Pair2(ReferenceNote.B3, 0);
            case 34:
                return new Pair2(ReferenceNote.B3, 1);
            case 35:
                return new Pair2(ReferenceNote.D4, -1);
            case 36:
                return new Pair2(ReferenceNote.D4, 0);
            case 37:
                return new Pair2(ReferenceNote.D4, 1);
            case 38:
                return new Pair2(ReferenceNote.F4, -1);
            case 39:
                return new Pair2(ReferenceNote.F4, 0);
            case 40:
                return new Pair2(ReferenceNote.F4, 1);
            case 41:
                return new Pair2(ReferenceNote.G_SHARP_4, -1);
            case 42:
                return new Pair2(ReferenceNote.G_SHARP_4, 0);
            case 43:
                return new Pair2(ReferenceNote.G_SHARP_4, 1);
            case 44:
                return new Pair2(ReferenceNote.B4, -1);
            case 45:
                return new Pair2(ReferenceNote.B4, 0);
            case 46:
                return new Pair2(ReferenceNote.B4, 1);
            // Above B_4 the offsets keep growing instead of moving to a new reference, so E_5 at
            // ordinal 50 is B4 plus 5.
            case 47:
                return new Pair2(ReferenceNote.B4, 2);
            case 48:
                return new Pair2(ReferenceNote.B4, 3);
            case 49:
                return new Pair2(ReferenceNote.B4, 4);
            case 50:
                return new Pair2(ReferenceNote.B4, 5);
            default:
                BranchErrors.noMatchingBranch();
                return null;
        }
    }
}
