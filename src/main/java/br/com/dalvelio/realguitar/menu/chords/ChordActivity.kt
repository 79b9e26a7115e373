/*
 * Shows a single chord screen in immersive full screen, loading the chord whose id arrives in the
 * intent into the embedded group list fragment and receiving selections through onSelectChord. The
 * selected chord is kept in selectedChord, drives the diagram and name views, can be strummed with
 * the play button, and its id becomes the activity result when saved.
 */
package br.com.dalvelio.realguitar.menu.chords

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.chords.grouplist.GroupListFragment
import br.com.dalvelio.realguitar.menu.chords.grouplist.OnSelectChordListener

class ChordActivity : AppCompatActivity(), OnSelectChordListener {

    var action = 1111
    var selectedChord: Chord? = null

    companion object {
        @JvmStatic
        var safeMargin = 0

        const val CHORD_NEW = 1111
        const val CHORD_EDIT = 2222
        const val CHORD_ID = "chord_id"
    }

    /**
     * Hides the status and navigation bars each time focus returns, letting a swipe show them
     * briefly; on API 28 and above it also lets content extend into short-edge cutouts and past
     * the window limits.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) return

        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller =
            WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        } catch (_: Exception) {}

        // Applies the immersive setup at once rather than waiting for the first focus change.
        onWindowFocusChanged(true)
        setContentView(R.layout.activity_chord)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Default result when leaving without saving; the save button replaces it with the chord
        // id.
        setResult(RESULT_OK)

        val buttonSave = findViewById<Button>(R.id.bt_save)
        buttonSave.setOnClickListener {
            // The result code is the selected chord's id; with no chord selected the !! throws.
            setResult(selectedChord?.id!!)
            finish()
        }

        // Horizontal padding comes from ChordsActivity's safeMargin, not this class's own, and is
        // applied only when positive.
        if (ChordsActivity.safeMargin > 0) {
            try {
                findViewById<Toolbar>(R.id.toolbar)
                    .setPadding(ChordsActivity.safeMargin, 0, ChordsActivity.safeMargin, 0)
                findViewById<ConstraintLayout>(R.id.main)
                    .setPadding(ChordsActivity.safeMargin, 0, ChordsActivity.safeMargin, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val bundle = intent.extras
        val chordId = bundle?.get(CHORD_ID)

        val groupListFragment = supportFragmentManager.findFragmentById(R.id.fg_anchor_chords) as GroupListFragment

        findViewById<ImageButton>(R.id.bt_play).setOnClickListener {
            selectedChord?.let {
                ChordStrum(it)
            }
        }

        // The extra must be an Int; if it is missing, casting null to Int throws.
        groupListFragment.loadChord(chordId as Int)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Each view is looked up before use, so layouts without the diagram or the name view are
     * skipped.
     */
    override fun onSelectChord(chord: Chord) {
        selectedChord = chord

        if (findViewById<View>(R.id.chord_diagram) != null)
            findViewById<ChordDiagram>(R.id.chord_diagram).chord(chord)
        if (findViewById<View>(R.id.text_chord) != null)
            findViewById<TextView>(R.id.text_chord).setText(chord.name)
    }
}
