/*
 * Builds a records screen whose tabs, pager pages and menu items come from the int codes in the
 * "PARAM_TABS" extra, and closes with result codes that tell the caller which menu path was taken.
 * onCreate reads the extras, copies the record lists from RecordsStorage and registers the
 * launcher used for the pedal board. onStart does the view setup once per instance: toolbar, tabs,
 * pager, the last-used tab and, when a "loop_id" extra is present, the genre order in
 * SharedData.loopGenres. onCreateOptionsMenu reads tabIds, so it relies on onCreate having set it.
 * Both lifecycle methods use the intent extras with !!, so starting this activity with no extras
 * throws.
 */
package com.ralvaria.kolb_general.records

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.a1_2
import androidx.viewpager.widget.ViewPager
import br.com.dalvelio.realguitar.R
import com.google.android.gms.common.util.ArrayUtils
import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import com.ralvaria.kolb_general.api.dto.music.MusicsDTO
import com.ralvaria.kolb_general.pedals.PedalBoardActivity
import common.SharedData
import core.LoopsManager
import core.RecordsAdapter
import core.RecordsPagerAdapter
import core.RecordsStorage
import core.RecordsTabListener
import db.AppPreferences
import f.e_2
import i.f_2
import java.util.function.Predicate
import java.util.stream.Collectors
import m7.i_2
import ui.SystemUiHelper

class RecordActivity : f_2() {
    /**
     * Tab codes from the "PARAM_TABS" extra: 0 recordings, 1 lessons, 2 loops, 3 songs and 4
     * backing track each add a tab. Code 5 keeps the metronome menu item.
     */
    var tabIds: IntArray? = null
    var tabLayout: TabLayout? = null
    var adapter: RecordsAdapter? = null
    lateinit var toolbar: Toolbar
    lateinit var pickerLauncher: e_2
    lateinit var metronomeLauncher: e_2
    lateinit var pedalBoardLauncher: e_2
    /**
     * Set on the first onStart. Later onStart calls, such as after returning from another screen,
     * skip the setup and go straight to super.onStart().
     */
    var toolbarInitialized = false

    var recordItems: ArrayList<Any?>? = null
    var recordFolders: ArrayList<Any?>? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.records)

        SystemUiHelper.applyImmersiveMode(window)
        // Throws NullPointerException when the intent carries no extras. It stays null if
        // "PARAM_TABS" is absent.
        this.tabIds = getIntent().getExtras()!!
            .getIntArray("PARAM_TABS")
        loadLists()
        if (getIntent()
                .getExtras()!!.getSerializable("PARAM_PLAY_ALONG_DTO") == null
        ) {
            MusicsDTO("", ArrayList())
        } else {
            getIntent().getExtras()!!
                .getSerializable("PARAM_PLAY_ALONG_DTO") as MusicsDTO?
            }

        val instance = AppPreferences.getInstance(this)
        // The screen is forced to landscape only when preferences disallow portrait. Otherwise the
        // requested orientation is not touched here.
        if (!instance.isPortraitAllowed()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }

        // The lambda given here sets result 2005 and closes this screen. It is set up in onCreate,
        // so it exists before any menu selection can use it.
        pedalBoardLauncher = s(
            a1_2(3)
        ) {
            setResult(2005)
            finish()
        } as e_2

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_records, menu)
        menu.removeItem(R.id.menuEdit)
        // The metronome item survives only when tab code 5 is in tabIds.
        if (!ArrayUtils.contains(tabIds, 5)) {
            menu.removeItem(R.id.menuMetronome)
        }

        if (AppPreferences.getInstance(this).isAdsRemoved()) {
            menu.removeItem(R.id.menuRemoveAds)
        }

        // The pedal item is kept only when the package name is exactly "com.example.tabla". Every
        // other package loses it.
        if (!applicationContext.getPackageName().equals("com.example.tabla")) {
            menu.removeItem(R.id.menuPedal)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by their order value from the menu resource, not by id: 200 opens the
        // metronome, 300 finishes with result 1005, and 150 opens the pedal board.
        if (item.getOrder() == 200) {
            metronomeLauncher.a(
                Intent(
                    this@RecordActivity,
                    MetronomeActivity::class.java
                )
            )
            return true
        } else if (item.getOrder() == 300) {
            setResult(1005)
            finish()
            return true
        } else if (item.getOrder() == 150) {
            try {
                val intent = Intent(this, PedalBoardActivity::class.java)
                // A failed launch is swallowed, and the item still counts as handled.
                pedalBoardLauncher.a(intent)
            } catch (e: Exception) {
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onStart() {
        if (!this.toolbarInitialized) {
            this.toolbarInitialized = true

            this.toolbar = findViewById<Toolbar>(R.id.toolbar)
            y(this.toolbar)

            w().W(true)

            w().X()

            // The navigation icon closes the screen without setting a result.
            this.toolbar.setNavigationOnClickListener(View.OnClickListener { (this as Activity).finish() })

            this.pickerLauncher = s(
                a1_2(2)
            ) {
            } as e_2

            tabLayout = findViewById<TabLayout?>(R.id.tab_layout)

            // Tabs are added in the fixed code order 0 to 4, whatever order the array lists them
            // in. For example, tabIds [3, 0] gives recordings first and songs second.
            if (ArrayUtils.contains(tabIds, 0)) {
                val tab = tabLayout!!.f()
                tab.a(this.resources.getString(R.string.record_recordings))
                tabLayout!!.a(tab, tabLayout!!.b.isEmpty())
            }
            if (ArrayUtils.contains(tabIds, 1)) {
                val tab = tabLayout!!.f()
                tab.a(this.resources.getString(R.string.record_lessons))
                tabLayout!!.a(tab, tabLayout!!.b.isEmpty())
            }
            if (ArrayUtils.contains(tabIds, 2)) {
                val tab = tabLayout!!.f()
                tab.a(this.resources.getString(R.string.record_loops))
                tabLayout!!.a(tab, tabLayout!!.b.isEmpty())
            }

            if (ArrayUtils.contains(tabIds, 3)) {
                val tab = tabLayout!!.f()
                tab.a(this.resources.getString(R.string.record_songs))
                tabLayout!!.a(tab, tabLayout!!.b.isEmpty())
            }

            if (ArrayUtils.contains(tabIds, 4)) {
                val tab = tabLayout!!.f()
                // When tab.d is null, this throws IllegalArgumentException and the rest of onStart
                // does not run.
                val tabParent: View = tab.d
                    ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                tab.a(tabParent.getResources().getText(R.string.record_backing_track))
                tabLayout!!.a(tab, tabLayout!!.b.isEmpty())
            }

            tabLayout!!.setTabGravity(TabLayout.GRAVITY_CENTER)

            val pager = findViewById<ViewPager>(R.id.pager)

            // The page count equals the number of tabs actually added above.
            pager.setAdapter(RecordsPagerAdapter(this, t(), tabLayout!!.tabCount))
            pager.addOnPageChangeListener(i_2(tabLayout))
            val tabListener = RecordsTabListener(this, pager)
            val selectedListeners = tabLayout!!.L
            // The listener is added only when no equal listener is already registered.
            if (!selectedListeners.contains(tabListener)) {
                selectedListeners.add(tabListener)
            }

            try {
                val preferences = AppPreferences.getInstance(getApplicationContext())
                // Restores the page stored under prefix + ".lastrecordtab", with a default of 1.
                // Any exception, for example from the casts, is printed and the pager keeps its
                // default page.
                pager.setCurrentItem(
                    (preferences.preferences as SharedPreferences)
                        .getInt((preferences.prefix as String) + ".lastrecordtab", 1)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var padding = AppPreferences.getInstance(this).getSidePadding()
            // Only a positive side padding is applied, to the left and right of both the toolbar
            // and the pager. Zero or a negative value leaves the layout's padding as it is.
            if (padding > 0) {
                try {
                    toolbar.setPadding(padding, 0, padding, 0)
                    pager.setPadding(padding, 0, padding, 0)
                } catch (e: Exception) {
                }
            }

            metronomeLauncher = s(
                a1_2(3)
            ) {
            } as e_2
            if(getIntent().getExtras()!!.getString("loop_id") != null){
                Log.d("loop_test", "onCreate: loop_id")
                // Only the loops whose loop_id, as text, equals the "loop_id" extra; the shared
                // list on the LoopsManager instance stays whole. If nothing matches, this is empty.
                val loops = LoopsManager.getInstance().loopsDto!!.loops.stream().filter(Predicate<LoopDTO> { it.loop_id.toString() == getIntent().getExtras()!!.getString("loop_id") }).collect(Collectors.toList()) as ArrayList<LoopDTO>

                // summed click counts per genre, in first-seen order
                var mapData = LinkedHashMap<String, Int>()
                // For example, loops (rock 5), (jazz 3) and (rock 4) give rock 9 and jazz 3.
                for (dto in loops) {
                    if (mapData[dto.genre] == null) {
                        mapData[dto.genre] = dto.count_click
                    } else {
                        mapData[dto.genre] = mapData[dto.genre]!! + dto.count_click
                    }
                }
                // Genres are sorted by total clicks, highest first. sortedWith is stable, so ties
                // keep their first-seen order, and toMap keeps the sorted order.
                var sortedDic = mapData.toList().sortedWith(compareByDescending<Pair<String, Int>> { it.second }).toMap()
                var sortedList: MutableList<String> = sortedDic.keys.toList().toMutableList()

                // "new" always leads, so rock 9 and jazz 3 become [new, rock, jazz].
                sortedList.add(0,"new")

                // This replaces the shared genre list. When no loop matched, the list is only
                // ["new"].
                SharedData.loopGenres = sortedList.toList()

            }

        }

        // Runs on every start, after the one-time setup.
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is applied again each time the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            SystemUiHelper.applyImmersiveMode(window)
        }
    }

    /**
     * A null list in RecordsStorage becomes a new empty list. A non-null one is cast, so a value
     * that is not an ArrayList throws ClassCastException.
     */
    fun loadLists() {
        this.recordItems =
            if (RecordsStorage.getInstance().items == null) ArrayList<Any?>() else (RecordsStorage.getInstance().items as ArrayList<Any?>?)
        this.recordFolders =
            if (RecordsStorage.getInstance().folders == null) ArrayList<Any?>() else (RecordsStorage.getInstance().folders as ArrayList<Any?>?)
    }

    companion object {
        @JvmField
        var currentTag: String? = ""
    }
}
