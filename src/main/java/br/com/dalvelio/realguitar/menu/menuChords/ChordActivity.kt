/*
 * Shows one chord screen in full screen. onCreate sets the fullscreen and cutout flags, the
 * toolbar and the back button, locks landscape when rotation is disabled, and sets RESULT_OK as
 * the default result. Each time the window gains focus, a SystemBarsController chosen by SDK level
 * hides the system bars again. onResume reads the chord_id extra and passes it to the
 * GroupListFragment in R.id.fragment_GroupList. Back, up and the on-screen back button all go
 * through onBackPressed, which replaces the result with the chord's id when a chord is set.
 */
package br.com.dalvelio.realguitar.menu.menuChords

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.menuChords.grouplist.GroupListFragment

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.Chord
import unnamed.InsetsViewHolder
import unnamed.NavigationHost
import unnamed.SystemBarsController
import unnamed.SystemBarsControllerApi20
import unnamed.SystemBarsControllerApi26
import unnamed.SystemBarsControllerApi30
import unnamed.SystemBarsControllerApi35
import unnamed.Unreachable
import unnamed.WindowSetup

class ChordActivity : BaseActivity(), NavigationHost {

    /**
     * When this is non-null at a back press, its id becomes the result code; while it is null, the
     * RESULT_OK set in onCreate stands.
     */
    var chord: Chord? = null

    override fun navigateUpCompat(): Boolean {
        // Up navigation reuses onBackPressed, so it returns the same result as the back key.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        when {
            chord != null -> {
                // A null id gives result code 0.
                setResult(chord?.id ?: 0)
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // A failure of the cutout call is ignored; onWindowFocusChanged repeats the same
                // call each time focus is gained.
                Unreachable.setCutoutMode(window.attributes, 1)
            } catch (e: java.lang.Exception) {
            }
        }
        // Called both before and after setContentView, so the bars are hidden at once and hidden
        // again after the layout is set.
        onWindowFocusChanged(true)
        setContentView(R.layout.activity_chord)

        setSupportBar(findViewById<Toolbar>(R.id.my_toolbar))
        getSupportBar()?.setHomeAsUpEnabled(true)
        getSupportBar()?.applyHomeOptions()
        // This is the default result until onBackPressed replaces it with a chord id.
        setResult(Activity.RESULT_OK)

        // Apply safe margins
        val safeMargin = AppContext.getInstance(this).getSafeMargin()
        // The toolbar and the root layout both get left and right padding plus a relayout; a
        // failure is printed and does not propagate.
        if (safeMargin > 0) {
            try {
                findViewById<Toolbar>(R.id.my_toolbar).setPadding(safeMargin, 0, safeMargin, 0)
                findViewById<Toolbar>(R.id.my_toolbar).requestLayout()
                findViewById<ConstraintLayout>(R.id.activity_layout).setPadding(
                        safeMargin, 0, safeMargin, 0)
                findViewById<ConstraintLayout>(R.id.activity_layout).requestLayout()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        Log.e("xxx", "safeMargin: $safeMargin")

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            this.onBackPressed()
        }

        if (!AppContext.getInstance(this).isRotationEnabled()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        onWindowFocusChanged(true)
    }

    override fun onResume() {
        super.onResume()

        // get data from intent
        val chordID = intent.extras?.get("chord_id")
        val fragmentManager = getFragmentManagerCompat()
        val fragment = fragmentManager.findFragment(R.id.fragment_GroupList)
        val fragmentGroupList: GroupListFragment = fragment as GroupListFragment
        // Requires the launching intent to carry an Int under chord_id, and the layout to hold a
        // GroupListFragment at fragment_GroupList; otherwise a cast fails. Because this runs on
        // every resume, the group is selected again each time the screen returns.
        fragmentGroupList.selectGroup(chordID as Int)
    }

    // hide the system bars when the window gains focus
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Lets content draw behind the system bars instead of being inset by them.
            WindowSetup.setFitsSystemWindows(window, false)
            val currentWindow = window
            val viewHolder = InsetsViewHolder(window.decorView)
            val windowInsets: SystemBarsController
            // Controllers are tried from newest to oldest: SDK 35 and up, 30 to 34, 26 to 29, and
            // anything older. For example, SDK 31 picks the Api30 controller.
            if (Build.VERSION.SDK_INT >= 35) {
                windowInsets = SystemBarsControllerApi35(currentWindow, viewHolder)
            } else {
                if (Build.VERSION.SDK_INT >= 30) {
                    windowInsets = SystemBarsControllerApi30(currentWindow, viewHolder)
                } else {
                    if (Build.VERSION.SDK_INT >= 26) {
                        windowInsets = SystemBarsControllerApi26(currentWindow, viewHolder)
                    } else {
                        windowInsets = SystemBarsControllerApi20(currentWindow, viewHolder)
                    }
                }
            }
            // status and navigation bars
            windowInsets.hide(3)
            windowInsets.applyBehavior()

            // draw into the display cutout area
            if (Build.VERSION.SDK_INT >= 28) {
                Unreachable.setCutoutMode(window.attributes, 1)
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations; it is
                // set only on SDK 28 and up, together with the cutout mode.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
    }
}
