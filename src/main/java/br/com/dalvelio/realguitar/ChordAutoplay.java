/*
 * Works out, for each of a chord's six strings, which string number to use in its place when the
 * chord marks that string with "*". Numbers run from 1 for ESmall up to 6 for EBig, the same
 * numbering ChordsManager.playChord uses for its nota argument. The constructor does all the work
 * once and the getters only read the results, so a new instance is needed whenever the chord
 * changes.
 */
package br.com.dalvelio.realguitar;

public class ChordAutoplay {

    /**
     * Each field holds a string number from 1 to 6. All start at 1, which is what every getter
     * returns when the chord is null or all six strings are "*".
     */
    private int correctStringEBig = 1;
    private int correctStringA = 1;
    private int correctStringD = 1;
    private int correctStringG = 1;
    private int correctStringB = 1;
    private int correctStringESmall = 1;


    public ChordAutoplay(Chord chord) {
        if (chord != null) {
            // A string whose value is not "*" maps to itself; otherwise the first used string in
            // the fixed order below wins. For EBig the search goes A, D, G, B, ESmall, so a chord
            // with EBig "*" and A "3" gives 5.
            if (!chord.getStringEBig().equals("*")) {
                correctStringEBig = 6;
            } else if (!chord.getStringA().equals("*")) {
                correctStringEBig = 5;
            } else if (!chord.getStringD().equals("*")) {
                correctStringEBig = 4;
            } else if (!chord.getStringG().equals("*")) {
                correctStringEBig = 3;
            } else if (!chord.getStringB().equals("*")) {
                correctStringEBig = 2;
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringEBig = 1;
            }


            // The thicker strings are searched toward the thin end first and only then back toward
            // EBig; for A that order is D, G, B, ESmall, EBig.
            if (!chord.getStringA().equals("*")) {
                correctStringA = 5;
            } else if (!chord.getStringD().equals("*")) {
                correctStringA = 4;
            } else if (!chord.getStringG().equals("*")) {
                correctStringA = 3;
            } else if (!chord.getStringB().equals("*")) {
                correctStringA = 2;
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringA = 1;
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringA = 6;
            }


            if (!chord.getStringD().equals("*")) {
                correctStringD = 4;
            } else if (!chord.getStringG().equals("*")) {
                correctStringD = 3;
            } else if (!chord.getStringB().equals("*")) {
                correctStringD = 2;
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringD = 1;
            } else if (!chord.getStringA().equals("*")) {
                correctStringD = 5;
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringD = 6;
            }


            // From G the search first takes the thinner B and ESmall, then turns back to D, A and
            // EBig.
            if (!chord.getStringG().equals("*")) {
                correctStringG = 3;
            } else if (!chord.getStringB().equals("*")) {
                correctStringG = 2;
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringG = 1;
            } else if (!chord.getStringD().equals("*")) {
                correctStringG = 4;
            } else if (!chord.getStringA().equals("*")) {
                correctStringG = 5;
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringG = 6;
            }


            if (!chord.getStringB().equals("*")) {
                correctStringB = 2;
            } else if (!chord.getStringESmall().equals("*")) {
                correctStringB = 1;
            } else if (!chord.getStringG().equals("*")) {
                correctStringB = 3;
            } else if (!chord.getStringD().equals("*")) {
                correctStringB = 4;
            } else if (!chord.getStringA().equals("*")) {
                correctStringB = 5;
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringB = 6;
            }


            // ESmall has no thinner neighbour, so its search runs straight from B to EBig.
            if (!chord.getStringESmall().equals("*")) {
                correctStringESmall = 1;
            } else if (!chord.getStringB().equals("*")) {
                correctStringESmall = 2;
            } else if (!chord.getStringG().equals("*")) {
                correctStringESmall = 3;
            } else if (!chord.getStringD().equals("*")) {
                correctStringESmall = 4;
            } else if (!chord.getStringA().equals("*")) {
                correctStringESmall = 5;
            } else if (!chord.getStringEBig().equals("*")) {
                correctStringESmall = 6;
            }

        }
    }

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
