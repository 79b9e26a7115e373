/*
 * Base preference screen that, when the app declares an activity extending GuitarMidiActivity,
 * turns the remove-ads menu entry into a "MIDI" shortcut to that activity. findMidiActivity scans
 * the declared activities once and caches the result, even a null result, in companion fields
 * shared by every instance. onPause syncs achievements when midiRouteActive is set. onStart closes
 * the screen when the companion finishRequested flag is true.
 */
package com.ralvaria.kolb_general

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity
import java.util.ArrayList
import unnamed.AchievementSync
import unnamed.ToolbarActivity

open class AbstractPreferencesActivity : ToolbarActivity(1) {
    var midiRouteActive: Boolean = false
    var items: ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.abstract_preferences)
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without a MIDI activity, the default menu is used and none of the items below are
        // inflated.
        if (findMidiActivity() == null) {
            return super.onCreateOptionsMenu(menu)
        }

        menuInflater.inflate(R.menu.menu_main, menu)
        menu.removeItem(R.id.action_edit_midi_keyboard)
        menu.removeItem(R.id.action_rate)
        menu.removeItem(R.id.action_metronome)

        // The remove-ads entry stays in the menu but is relabelled and given the piano icon, so
        // its id now stands for the MIDI shortcut.
        val midiItem = menu.findItem(R.id.action_remove_ads)
        midiItem.title = "MIDI"
        midiItem.setIcon(R.drawable.ic_piano)

        return true
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the relabelled entry is handled here; every other item goes to the base class.
        if (item.itemId != R.id.action_remove_ads) {
            return super.onOptionsItemSelected(item)
        }

        val midiActivity = findMidiActivity()
        if (midiActivity != null) {
            try {
                startActivity(Intent(this, midiActivity))
            } catch (_: Exception) {
            }
        }

        return true
    }

    final override fun onPause() {
        // The flag is cleared after the sync, so each time it is set leads to one sync.
        if (midiRouteActive) {
            AchievementSync.sync(this, null, null)
            midiRouteActive = false
        }

        super.onPause()
    }

    final override fun onStart() {
        super.onStart()

        if (finishRequested) {
            finishRequested = false
            finish()
        }
    }

    fun findMidiActivity(): Class<*>? {
        if (midiActivityResolved) {
            return midiActivityClass
        }

        // Classes are loaded with initialize false, so no static initializers run. Classes that
        // fail to load are skipped through runCatching, and the first match in manifest order
        // wins. Any failure of the package lookup itself gives null.
        val resolvedClass = try {
            val packageInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            )
            val activities = packageInfo.activities ?: emptyArray()
            var match: Class<*>? = null
            for (activityInfo in activities) {
                val candidate = runCatching {
                    Class.forName(activityInfo.name, false, classLoader)
                }.getOrNull()

                if (candidate != null && GuitarMidiActivity::class.java.isAssignableFrom(candidate)) {
                    match = candidate
                    break
                }
            }
            match
        } catch (_: Exception) {
            null
        }

        // Caching a null result too means later calls return it without scanning again.
        midiActivityClass = resolvedClass
        midiActivityResolved = true
        return resolvedClass
    }

    companion object {
        @Volatile
        var midiActivityClass: Class<*>? = null

        @Volatile
        var midiActivityResolved: Boolean = false
        var finishRequested: Boolean = false
    }
}
