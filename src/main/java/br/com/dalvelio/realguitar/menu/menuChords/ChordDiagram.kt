/*
 * Draws a guitar chord diagram from a fixed grid of dot views, 5 fret columns by 6 strings, whose
 * ids are looked up by name at run time. bindChord resets the grid, marks each string as played or
 * muted, works out the first fret to show, and lays fingers 1 to 4 onto the grid with drawFinger.
 * Fret values are strings: "*" means the string is not played, and any other value must parse as
 * an integer. Every view and drawable is found through getResourceId, so each name built here must
 * exist in the layout or the drawables.
 */
package br.com.dalvelio.realguitar.menu.menuChords

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.dalvelio.realguitar.R

import unnamed.Chord

class ChordDiagram(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet) {

    init {
        // Inflation must come first, because resetDiagram looks up child views that exist only
        // after it.
        View.inflate(context, R.layout.chord_diagram, this)

        resetDiagram()
    }

    fun bindChord(chord: Chord) {
        resetDiagram();

        // draw on/off strings
        setStringState(6, chord.stringFret6)
        setStringState(5, chord.stringFret5)
        setStringState(4, chord.stringFret4)
        setStringState(3, chord.stringFret3)
        setStringState(2, chord.stringFret2)
        setStringState(1, chord.stringFret1)

        // calculate starting fret 1-5 or 5++
        // find min and max fret
        var startingFret = 24
        // startingFret begins at 24 so the first fretted string lowers it, and open strings (0)
        // never lower it; endingFret takes every played fret.
        var endingFret = 0
        // Each of the six blocks handles one string: a "*" string is skipped, and toInt throws on
        // any other value that is not a number.
        if (chord.stringFret6 != "*") {
            val valueChord = chord.stringFret6.toInt()
            if (valueChord != 0 && valueChord < startingFret)
                startingFret = valueChord
            if (valueChord > endingFret)
                endingFret = valueChord
        }
        if (chord.stringFret5 != "*") {
            val valueChord = chord.stringFret5.toInt()
            if (valueChord != 0 && valueChord < startingFret)
                startingFret = valueChord
            if (valueChord > endingFret)
                endingFret = valueChord
        }
        if (chord.stringFret4 != "*") {
            val valueChord = chord.stringFret4.toInt()
            if (valueChord != 0 && valueChord < startingFret)
                startingFret = valueChord
            if (valueChord > endingFret)
                endingFret = valueChord
        }
        if (chord.stringFret3 != "*") {
            val valueChord = chord.stringFret3.toInt()
            if (valueChord != 0 && valueChord < startingFret)
                startingFret = valueChord
            if (valueChord > endingFret)
                endingFret = valueChord
        }
        if (chord.stringFret2 != "*") {
            val valueChord = chord.stringFret2.toInt()
            if (valueChord != 0 && valueChord < startingFret)
                startingFret = valueChord
            if (valueChord > endingFret)
                endingFret = valueChord
        }
        if (chord.stringFret1 != "*") {
            val valueChord = chord.stringFret1.toInt()
            if (valueChord != 0 && valueChord < startingFret)
                startingFret = valueChord
            if (valueChord > endingFret)
                endingFret = valueChord
        }

        // Only when a fret above 5 is played does the window start at the lowest fretted note. For
        // example, frets 8,10,10,9,8,8 give start 8 and end 10, so the label is chord_n_8 and fret
        // 10 falls in column 3; frets x,3,5,5,5,3 end at 5, so the window starts at 1.
        if (endingFret > 5) {
            setNumberBackground(startingFret)
        } else {
            setNumberBackground(1)
            // Reset here so that drawFinger computes columns from fret 1; with no fretted string
            // at all, endingFret is 0 and this branch is taken as well.
            startingFret = 1
        }

        // draw fingers
        drawFinger(chord, startingFret, "1")
        drawFinger(chord, startingFret, "2")
        drawFinger(chord, startingFret, "3")
        drawFinger(chord, startingFret, "4")
    }

    fun resetDiagram() {
        // remove all fingers
        for (freat in 1 until 6) {
            for (string in 1 until 7) {
                val resId = getResourceId("dot_f" + freat + "_s" + string, "id", context.packageName)
                val dot: View = findViewById(resId)
                dot.visibility = INVISIBLE
            }
        }

        // reset frat number
        setNumberBackground(1)

        // Reset string state for all strings 1 through 6
        for (stringNumber in 1..6) {
            // Every string starts out marked muted until bindChord sets its real state.
            setStringState(stringNumber, "*")
        }
    }

    // draw finger
    fun drawFinger(chord: Chord, startingFret: Int, num: String) {
        // Strings are scanned from 6 down to 1. startX keeps the first (highest-numbered) string
        // this finger is on, endX the last (lowest), and startFret the fret of that last string.
        var startX = -1
        var endX = -1
        var startFret = -1
        // A string counts only if it has a finger value and is played.
        if (chord.stringFinger6 != null && chord.stringFret6 != "*") {
            if (chord.stringFinger6 == num) {
                startX = 6
                endX = 6
                startFret = chord.stringFret6.toInt()
            }
        }
        if (chord.stringFinger5 != null && chord.stringFret5 != "*") {
            if (chord.stringFinger5 == num) {
                if (startX == -1) startX = 5
                endX = 5
                startFret = chord.stringFret5.toInt()
            }
        }
        if (chord.stringFinger4 != null && chord.stringFret4 != "*") {
            if (chord.stringFinger4 == num) {
                if (startX == -1) startX = 4
                endX = 4
                startFret = chord.stringFret4.toInt()
            }
        }
        if (chord.stringFinger3 != null && chord.stringFret3 != "*") {
            if (chord.stringFinger3 == num) {
                if (startX == -1) startX = 3
                endX = 3
                startFret = chord.stringFret3.toInt()
            }
        }
        if (chord.stringFinger2 != null && chord.stringFret2 != "*") {
            if (chord.stringFinger2 == num) {
                if (startX == -1) startX = 2
                endX = 2
                startFret = chord.stringFret2.toInt()
            }
        }
        if (chord.stringFinger1 != null && chord.stringFret1 != "*") {
            if (chord.stringFinger1 == num) {
                if (startX == -1) startX = 1
                endX = 1
                startFret = chord.stringFret1.toInt()
            }
        }
        // startX stays -1 when this finger is not used, and then nothing is drawn. column maps the
        // fret into the grid: fret 3 with startingFret 1 gives column 3.
        if (startX != -1) {
            val column = startFret - startingFret + 1
            // For a single string, one dot is drawn with the finger's own drawable, chord_f<num>.
            if (startX == endX) {
                val idDrawable = getResourceId("chord_f$num", "drawable", context.packageName);
                val resId = getResourceId("dot_f" + column + "_s" + startX, "id", context.packageName)
                val dot: View = findViewById(resId)
                dot.setBackgroundResource(idDrawable)
                dot.visibility = VISIBLE
            } else if (startX > endX) {
                // find the fingers of column
                var startXX = startX
                // A finger on several strings is drawn as one bar across them, all in the column
                // of startFret, the fret of the lowest string.
                var endXX = endX
                // For finger 1, the bar is widened to every played, non-open string that has a
                // finger value, not only the strings marked 1. For example, frets 1,3,3,2,1,1 from
                // string 6 down give a bar over all six strings in column 1.
                if (num == "1") {
                    // the barre spans all fretted strings
                    startXX = -1
                    endXX = -1
                    if (chord.stringFinger6 != null && chord.stringFret6 != "*") {
                        if (chord.stringFret6 != "0") {
                            startXX = 6
                            endXX = 6
                        }
                    }
                    if (chord.stringFinger5 != null && chord.stringFret5 != "*") {
                        if (chord.stringFret5 != "0") {
                            if (startXX == -1) startXX = 5
                            endXX = 5
                        }
                    }
                    if (chord.stringFinger4 != null && chord.stringFret4 != "*") {
                        if (chord.stringFret4 != "0") {
                            if (startXX == -1) startXX = 4
                            endXX = 4
                        }
                    }
                    if (chord.stringFinger3 != null && chord.stringFret3 != "*") {
                        if (chord.stringFret3 != "0") {
                            if (startXX == -1) startXX = 3
                            endXX = 3
                        }
                    }
                    if (chord.stringFinger2 != null && chord.stringFret2 != "*") {
                        if (chord.stringFret2 != "0") {
                            if (startXX == -1) startXX = 2
                            endXX = 2
                        }
                    }
                    if (chord.stringFinger1 != null && chord.stringFret1 != "*") {
                        if (chord.stringFret1 != "0") {
                            if (startXX == -1) startXX = 1
                            endXX = 1
                        }
                    }
                }
                // Runs from the lowest string to the highest: endXX gets the right cap, startXX
                // gets the finger-numbered left cap, and the strings between get the middle piece.
                for (s in endXX..startXX) {
                    var idDrawable = 0
                    if (s == endXX) {
                        idDrawable = getResourceId("chord_p_right", "drawable", context.packageName);
                    } else if (s == startXX) {
                        idDrawable = getResourceId(
                            "chord_pf" + num + "_left",
                            "drawable",
                            context.packageName
                        )
                    } else {
                        idDrawable = getResourceId("chord_p_middle", "drawable", context.packageName)
                    }


                    val resId = getResourceId(
                        "dot_f" + column + "_s" + s, "id", context.packageName
                    )
                    val dot: View = findViewById(resId)
                    dot.setBackgroundResource(idDrawable)
                    dot.visibility = VISIBLE
                }
            }
        }
    }

    // set fret number
    fun setNumberBackground(fret: Int) {
            // Expects a drawable named chord_n_<fret> for every fret value passed in.
            val resId = getResourceId(
                "chord_n_$fret", "drawable",
                context.packageName
            )
            val numberView: View = findViewById(R.id.number)
            numberView.setBackgroundResource(resId)
    }

    fun getResourceId(pVariableName: String, pResourcename: String, pPackageName: String?): Int {
        return try {
            // getIdentifier returns 0 when no such resource exists; -1 is returned only if the
            // lookup throws.
            resources.getIdentifier(pVariableName, pResourcename, pPackageName)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    // set string state
    fun setStringState(stringNumber: Int, state: String) {
        val stringStateId =
            getResourceId("on_off_s$stringNumber", "id", context.packageName)
        // "*" shows a cross for a muted string; any other value, including "0", shows a ring.
        if (state == "*")
            findViewById<View>(stringStateId).setBackgroundResource(R.drawable.chord_cross)
        else
            findViewById<View>(stringStateId).setBackgroundResource(R.drawable.chord_round)
    }
}
