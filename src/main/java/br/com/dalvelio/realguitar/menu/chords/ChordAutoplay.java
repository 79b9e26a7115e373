/*
 * Maps a Chord to six note numbers, one for each string slot, from low E to high E. The
 * constructor does all the work: for each slot it walks a fixed order of strings and takes the
 * note of the first one whose chord value is not "*". The note comes from StringNote for that
 * string, so the fret text itself is never used, only its muted-or-not state. The six getters only
 * return the stored results, and the object does not change after construction.
 */
package br.com.dalvelio.realguitar.menu.chords;

import br.com.dalvelio.realguitar.audio.StringNote;

public class ChordAutoplay {

    /**
     * Default of 1 is kept for every slot when the chord is null, and for any slot when all six
     * strings are "*".
     */
    private int correctStringEBig = 1;
    private int correctStringA = 1;
    private int correctStringD = 1;
    private int correctStringG = 1;
    private int correctStringB = 1;
    private int correctStringESmall = 1;

    // Each string plays its own note, or falls back to the nearest string that is not muted ("*")
    public ChordAutoplay(Chord chord) {

        // Each getter result must be non-null, because equals is called on it directly.
        if (chord != null) {

            // Low E slot: itself, then A, D, G, B, high E. Example: a chord with low E as "*" and
            // A as "0" gives correctStringEBig the A string's note, so the low E and A slots play
            // the same note.
            if (!chord.getStringEBig().equals("*")) {
                correctStringEBig = StringNote.STRING_E_BIG.getNote();
            } else if (!chord.getStringA().equals("*")) {
                correctStringEBig = StringNote.STRING_A.getNote();
            } else if (!chord.getStringD().equals("*")) {
                correctStringEBig = StringNote.STRING_D.getNote();
            } else if (!chord.getStringG().equals("*")) {
                correctStringEBig = StringNote.STRING_G.getNote();
            } else if (!chord.getStringB().equals("*")) {
                correctStringEBig = StringNote.STRING_B.getNote();
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringEBig = StringNote.STRING_E_SMALL.getNote();
            }

            // A slot: itself, then the higher strings D, G, B, high E, and only then low E.
            if (!chord.getStringA().equals("*")) {
                correctStringA = StringNote.STRING_A.getNote();
            } else if (!chord.getStringD().equals("*")) {
                correctStringA = StringNote.STRING_D.getNote();
            } else if (!chord.getStringG().equals("*")) {
                correctStringA = StringNote.STRING_G.getNote();
            } else if (!chord.getStringB().equals("*")) {
                correctStringA = StringNote.STRING_B.getNote();
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringA = StringNote.STRING_E_SMALL.getNote();
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringA = StringNote.STRING_E_BIG.getNote();
            }

            // D slot checks the higher strings G, B, high E before falling back down to A and low
            // E, so it does not always pick the physically closest string.
            if (!chord.getStringD().equals("*")) {
                correctStringD = StringNote.STRING_D.getNote();
            } else if (!chord.getStringG().equals("*")) {
                correctStringD = StringNote.STRING_G.getNote();
            } else if (!chord.getStringB().equals("*")) {
                correctStringD = StringNote.STRING_B.getNote();
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringD = StringNote.STRING_E_SMALL.getNote();
            } else if (!chord.getStringA().equals("*")) {
                correctStringD = StringNote.STRING_A.getNote();
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringD = StringNote.STRING_E_BIG.getNote();
            }

            // G slot: itself, then B, high E, then downward D, A, low E.
            if (!chord.getStringG().equals("*")) {
                correctStringG = StringNote.STRING_G.getNote();
            } else if (!chord.getStringB().equals("*")) {
                correctStringG = StringNote.STRING_B.getNote();
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringG = StringNote.STRING_E_SMALL.getNote();
            } else if (!chord.getStringD().equals("*")) {
                correctStringG = StringNote.STRING_D.getNote();
            } else if (!chord.getStringA().equals("*")) {
                correctStringG = StringNote.STRING_A.getNote();
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringG = StringNote.STRING_E_BIG.getNote();
            }

            // B slot: itself, then high E, then downward G, D, A, low E.
            if (!chord.getStringB().equals("*")) {
                correctStringB = StringNote.STRING_B.getNote();
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringB = StringNote.STRING_E_SMALL.getNote();
            } else if (!chord.getStringG().equals("*")) {
                correctStringB = StringNote.STRING_G.getNote();
            } else if (!chord.getStringD().equals("*")) {
                correctStringB = StringNote.STRING_D.getNote();
            } else if (!chord.getStringA().equals("*")) {
                correctStringB = StringNote.STRING_A.getNote();
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringB = StringNote.STRING_E_BIG.getNote();
            }

            // High E slot: itself, then strictly downward B, G, D, A, low E.
            if (!chord.getStringESmall().equals("*")) {
                correctStringESmall = StringNote.STRING_E_SMALL.getNote();
            } else if (!chord.getStringB().equals("*")) {
                correctStringESmall = StringNote.STRING_B.getNote();
            } else if (!chord.getStringG().equals("*")) {
                correctStringESmall = StringNote.STRING_G.getNote();
            } else if (!chord.getStringD().equals("*")) {
                correctStringESmall = StringNote.STRING_D.getNote();
            } else if (!chord.getStringA().equals("*")) {
                correctStringESmall = StringNote.STRING_A.getNote();
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringESmall = StringNote.STRING_E_BIG.getNote();
            }
        }
    }

    /**
     * Returns the note chosen for the low E slot, or 1 if none was chosen.
     */
    public int getCorrectStringEBig() {
        return correctStringEBig;
    }

    public int getCorrectStringA() {
        return correctStringA;
    }

    public int getCorrectStringD() {
        return correctStringD;
    }

    public int getCorrectStringG() {
        return correctStringG;
    }

    public int getCorrectStringB() {
        return correctStringB;
    }

    public int getCorrectStringESmall() {
        return correctStringESmall;
    }


}
