/*
 * Renders a chord as a six-string, five-fret diagram inside a view inflated from the chord_diagram
 * layout. Each dot, string marker and fret label is found by a resource name built at run time.
 * Each string's value is "*" for muted, "0" for open, or a fret number parsed as an integer.
 * chord() first calls clean() to blank the grid, then marks each string as played or muted and
 * picks the fret shown at the top. It then asks drawChord once for each finger, 1 to 4, to place a
 * single dot or a barre.
 */
package br.com.dalvelio.realguitar.menu.chords

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.dalvelio.realguitar.R

class ChordDiagram : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Every constructor runs this so the view starts blank however it is created. Inflation must
     * come before clean(), because clean looks up views by id among the inflated children.
     */
    private fun initView() {
        View.inflate(context, R.layout.chord_diagram, this)
        clean()
    }

    /**
     * Resets the grid so a previous chord leaves nothing behind. It hides all thirty dots named
     * dot_f{fret}_s{string}, sets the fret label to 1 and draws every string as muted.
     */
    fun clean() {
        for (fret in 1..5) {
            for (string in 1..6) {
                val dot = findViewById<View>(getResourceId("dot_f" + fret + "_s" + string, "id", context.packageName))
                dot.visibility = View.INVISIBLE
            }
        }

        firstFret(1)
        for(string in 1..6){
            stringPlayable(string, "*")
        }
    }

    /**
     * Strings are numbered from 6 for the low E down to 1 for the high E, matching the _s suffix
     * of the view ids.
     */
    fun chord(chord: Chord) {
        clean()
        stringPlayable(6, chord.stringEBig)
        stringPlayable(5, chord.stringA)
        stringPlayable(4, chord.stringD)
        stringPlayable(3, chord.stringG)
        stringPlayable(2, chord.stringB)
        stringPlayable(1, chord.stringESmall)

        // minFret starts above any expected fret and skips 0, so open strings don't pull the
        // window down, while maxFret counts every played string. Muted strings are skipped before
        // parsing, so any other value must be numeric or parseInt throws.
        var minFret = 24
        var maxFret = 0
        if (chord.stringEBig != "*") {
            val thisNote = Integer.parseInt(chord.stringEBig)
            if (thisNote != 0 && thisNote < minFret) minFret = thisNote
            if (thisNote > maxFret) maxFret = thisNote
        }
        if (chord.stringA != "*") {
            val thisNote = Integer.parseInt(chord.stringA)
            if (thisNote != 0 && thisNote < minFret) minFret = thisNote
            if (thisNote > maxFret) maxFret = thisNote
        }
        if (chord.stringD != "*") {
            val thisNote = Integer.parseInt(chord.stringD)
            if (thisNote != 0 && thisNote < minFret) minFret = thisNote
            if (thisNote > maxFret) maxFret = thisNote
        }
        if (chord.stringG != "*") {
            val thisNote = Integer.parseInt(chord.stringG)
            if (thisNote != 0 && thisNote < minFret) minFret = thisNote
            if (thisNote > maxFret) maxFret = thisNote
        }
        if (chord.stringB != "*") {
            val thisNote = Integer.parseInt(chord.stringB)
            if (thisNote != 0 && thisNote < minFret) minFret = thisNote
            if (thisNote > maxFret) maxFret = thisNote
        }
        if (chord.stringESmall != "*") {
            val thisNote = Integer.parseInt(chord.stringESmall)
            if (thisNote != 0 && thisNote < minFret) minFret = thisNote
            if (thisNote > maxFret) maxFret = thisNote
        }

        // First fret logic
        var showingFret = 1
        // The diagram shows only five frets, so a chord reaching past fret 5 is shifted to start
        // at its lowest fretted note. For example, frets 8,10,10,9,8,8 give minFret 8, maxFret 10
        // and a label of 8.
        if (maxFret > 5) {
            showingFret = minFret
        }

        firstFret(showingFret)

        // Fingers are given as the strings "1" to "4", and each call draws only the positions
        // assigned to that finger.
        drawChord(chord, showingFret, "1")
        drawChord(chord, showingFret, "2")
        drawChord(chord, showingFret, "3")
        drawChord(chord, showingFret, "4")
    }

    /**
     * Scans strings from 6 down to 1 for fretted strings held by this finger. firstString keeps
     * the highest-numbered match and lastString the lowest. lastFretNote holds the fret of the
     * last match, which sets the row for the whole shape.
     */
    private fun drawChord(chord: Chord, showingFret: Int, finger: String) {
        var lastFretNote = -1
        var firstString = -1
        var lastString = -1

        if (chord.fingerEBig != null && chord.stringEBig != "*") {
            if (chord.fingerEBig == finger) {
                lastFretNote = Integer.parseInt(chord.stringEBig)
                firstString = 6
                lastString = 6
            }
        }
        if (chord.fingerA != null && chord.stringA != "*") {
            if (chord.fingerA == finger) {
                lastFretNote = Integer.parseInt(chord.stringA)
                if (firstString == -1) firstString = 5
                lastString = 5
            }
        }
        if (chord.fingerD != null && chord.stringD != "*") {
            if (chord.fingerD == finger) {
                lastFretNote = Integer.parseInt(chord.stringD)
                if (firstString == -1) firstString = 4
                lastString = 4
            }
        }
        if (chord.fingerG != null && chord.stringG != "*") {
            if (chord.fingerG == finger) {
                lastFretNote = Integer.parseInt(chord.stringG)
                if (firstString == -1) firstString = 3
                lastString = 3
            }
        }
        if (chord.fingerB != null && chord.stringB != "*") {
            if (chord.fingerB == finger) {
                lastFretNote = Integer.parseInt(chord.stringB)
                if (firstString == -1) firstString = 2
                lastString = 2
            }
        }
        if (chord.fingerESmall != null && chord.stringESmall != "*") {
            if (chord.fingerESmall == finger) {
                lastFretNote = Integer.parseInt(chord.stringESmall)
                if (firstString == -1) firstString = 1
                lastString = 1
            }
        }

        // No string uses this finger, so nothing is drawn.
        if (firstString == -1) return

        // Converts the absolute fret into a diagram row from 1 to 5. With showingFret 8, fret 10
        // lands on row 3.
        val lastFret = lastFretNote - showingFret + 1

        // With one string, a single dot is drawn using the finger's own chord_f drawable.
        if (firstString == lastString) {
            val background = getResourceId("chord_f" + finger, "drawable", context.packageName)
            val dot = findViewById<View>(getResourceId("dot_f" + lastFret + "_s" + firstString, "id", context.packageName))
            dot.setBackgroundResource(background)
            dot.visibility = View.VISIBLE
        } else if (firstString > lastString) {
            var f = firstString
            var l = lastString
            // A barre with the first finger spans every fretted, non-open string
            if (finger == "1") {
                if (chord.fingerEBig != null && chord.stringEBig != "*" && chord.stringEBig != "0") {
                    f = 6
                    l = f
                } else {
                    f = -1
                    l = f
                }
                if (chord.fingerA != null && chord.stringA != "*" && chord.stringA != "0") {
                    if (f == -1) f = 5
                    l = 5
                }
                if (chord.fingerD != null && chord.stringD != "*" && chord.stringD != "0") {
                    if (f == -1) f = 4
                    l = 4
                }
                if (chord.fingerG != null && chord.stringG != "*" && chord.stringG != "0") {
                    if (f == -1) f = 3
                    l = 3
                }
                if (chord.fingerB != null && chord.stringB != "*" && chord.stringB != "0") {
                    if (f == -1) f = 2
                    l = 2
                }
                if (chord.fingerESmall != null && chord.stringESmall != "*" && chord.stringESmall != "0") {
                    if (f == -1) f = 1
                    l = 1
                }
            }
            if (l <= f) {
                for (string in l..f) {
                    val position: String
                    // The lowest-numbered string gets the right end cap and the highest-numbered
                    // string gets the left cap that carries the finger number. Every string
                    // between them gets a middle segment.
                    position = when (string) {
                        l -> {
                            "chord_p_right"
                        }
                        f -> {
                            "chord_pf" + finger + "_left"
                        }
                        else -> {
                            "chord_p_middle"
                        }
                    }
                    val background = getResourceId(position, "drawable", context.packageName)
                    val dot = findViewById<View>(getResourceId("dot_f" + lastFret + "_s" + string, "id", context.packageName))
                    dot.setBackgroundResource(background)
                    dot.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows the starting fret as an image named chord_n_ plus the number, not as text.
     */
    private fun firstFret(showingFret: Int) {
        val background = getResourceId("chord_n_$showingFret", "drawable", context.packageName)

        val label = findViewById<View>(R.id.fret_number)
        label.setBackgroundResource(background)
    }

    /**
     * Any value other than "*", including "0", marks the string as played.
     */
    private fun stringPlayable(string: Int, fret: String) {
        val id = getResourceId("on_off_s$string", "id", context.packageName)

        if(fret == "*"){
            findViewById<View>(id).setBackgroundResource(R.drawable.chord_mute)
        }else{
            findViewById<View>(id).setBackgroundResource(R.drawable.chord_play)
        }
    }

    /**
     * Resolves a resource by name, type and package through getIdentifier, which returns 0 when no
     * resource matches. -1 is returned only if the lookup throws.
     */
    fun getResourceId(pVariableName: String, pResourcename: String, pPackagename: String): Int {
        try {
            return resources.getIdentifier(pVariableName, pResourcename, pPackagename)
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }
}
