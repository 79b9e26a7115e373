/*
 * Hosts a toolbar, a TabLayout and a ViewPager2 for the tab ids passed in the "PARAM_TABS" extra,
 * and keeps tab and page selection in step through two listeners. A fragment lifecycle callback
 * and an initial pass over the fragments already attached both route fragments to bindFragment.
 * That method hands the shared and secondary menu items from the LayoutItems singleton to any
 * PlayItemsFragment. Three result launchers are registered during onCreate, before the activity
 * starts, as the Activity Result API needs. Options-menu items are trimmed by flags and
 * preferences, and a selection is dispatched by the item's order value rather than by its id.
 */
package com.ralvaria.kolb_general.playmenu

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import analytics.AppPrefs

import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.pedals.PedalBoardActivity
import com.ralvaria.kolb_general.records.MetronomeActivity

import java.util.ArrayList

import unnamed.BillingManager
import unnamed.LayoutItems
import unnamed.PagerTabListener
import unnamed.PlayGridFragment
import unnamed.PlayItemsFragment
import unnamed.PlayListFragment
import unnamed.PlayMenuFragmentCallback
import unnamed.PlayMenuPagerAdapter
import unnamed.PlayMenuResultCallback
import unnamed.PlayPageFragment
import unnamed.PlayTabFragment
import unnamed.TabPageCallback
import unnamed.applyTint

class PlayMenuActivity : AppCompatActivity() {
    var toolbar: Toolbar? = null
    var pedalBoardLauncher: ActivityResultLauncher<Intent>? = null
    var settingsLauncher: ActivityResultLauncher<Intent>? = null

    // Configuração inicial para seleção de abas e itens
    var tabIds: ArrayList<Int>? = null
    /**
     * Copied from LayoutItems in onCreate and passed on by bindFragment. It must be set before the
     * fragment loop runs, or fragments would receive null.
     */
    var sharedItems: ArrayList<MenuItem>? = null
    var secondaryItems: ArrayList<MenuItem>? = null

    /**
     * The latest PlayItemsFragment seen by bindFragment. It is cleared in onDestroy so the
     * activity holds no fragment after destruction.
     */
    var tabFragment: PlayItemsFragment? = null

    var metronomeLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Registered with recursive false, so only fragments in supportFragmentManager itself are
     * reported, not child fragments. It is unregistered in onDestroy.
     */
    val fragmentLifecycleCallback = PlayMenuFragmentCallback(this)

    companion object {
        // A process-wide flag read only when the options menu is built. While it is false, one
        // item is removed.
        @JvmField
        var proUnlocked: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_menu)
        val extras = intent.extras
        // Null when there are no extras or no such key. It then becomes an empty tab list below.
        tabIds = extras?.getIntegerArrayList("PARAM_TABS")

        val layoutItems = LayoutItems.getInstance()
        sharedItems = layoutItems.sharedItems
        secondaryItems = layoutItems.secondaryItems

        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, false)

        // After recreation, super.onCreate has already reattached fragments, so they are bound
        // here. Later ones arrive through the callback. Binding the same fragment twice just
        // reassigns the same lists.
        supportFragmentManager.fragments.forEach { bindFragment(it) }

        // Each launcher gets a PlayMenuResultCallback with a distinct byte tag: 0 for the pedal
        // board, 1 for settings and 2 for the metronome.
        pedalBoardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PlayMenuResultCallback(this, 0.toByte())
        )

        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PlayMenuResultCallback(this, 1.toByte())
        )

        metronomeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PlayMenuResultCallback(this, 2.toByte())
        )

        toolbar = findViewById(R.id.play_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener { finish() }

        // Configuração das abas
        val tabLayout = findViewById<TabLayout>(R.id.play_tab_layout)
        val tabs = tabIds ?: listOf()
        // Tabs are added in the fixed order 0 to 4, whatever the list order. Duplicates or other
        // values add nothing, while the adapter receives the list as it is. Tabs therefore match
        // pager pages only when the list is ascending, without duplicates, and holds only values 0
        // to 4.
        if (tabs.contains(0)) tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.record_recordings) })
        if (tabs.contains(1)) tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.record_lessons) })
        if (tabs.contains(2)) tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.record_loops) })
        if (tabs.contains(3)) tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.record_songs) })
        if (tabs.contains(4)) tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.metronome_title) })

        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        // Configuração do ViewPager e associação com as abas
        val viewPager = findViewById<ViewPager2>(R.id.play_pager)
        val adapter = PlayMenuPagerAdapter(this, this, tabs)
        viewPager.adapter = adapter
        // Page changes move the tab selection through TabPageCallback, and tab clicks move the
        // pager through PagerTabListener, so the two stay in step.
        viewPager.registerOnPageChangeCallback(TabPageCallback(tabLayout, 0.toByte()))

        val tabSelectedListener = PagerTabListener(this, viewPager)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)

        // Restaura o último tab selecionado
        if (savedInstanceState == null) {
            // Runs only on a fresh start. On recreation the stored tab preference is not applied.
            val lastSelectedTab = AppPrefs.getInstance(applicationContext).getLastRecordTab()

            // ✅ Clampa o valor para evitar IndexOutOfBoundsException
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                // With 3 pages, a stored 7 becomes 2 and a stored -1 becomes 0. The itemCount
                // check is needed because coerceIn(0, -1) would throw when there are no pages.
                val clampedTab = lastSelectedTab.coerceIn(0, itemCount - 1)
                viewPager.setCurrentItem(clampedTab, false)
            }
        }

        // Applied only when positive, to the left and right of both the toolbar and the pager.
        // Vertical padding is set to 0.
        val horizontalPadding = AppPrefs.getInstance(this).getSafeMargin()
        if (horizontalPadding > 0) {
            toolbar?.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            viewPager.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_play, menu)
        // The edit item is always removed. Removing an id that is not in the menu does nothing.
        menu?.removeItem(R.id.play_menu_edit)

        if (!proUnlocked) {
            menu?.removeItem(2131362856)
        }

        if (AppPrefs.getInstance(this).isMiniPlayerHidden()) {
            menu?.removeItem(R.id.play_menu_player)
        }

        // The pedal item stays only when the package name equals one fixed value.
        if (applicationContext.packageName != "com.example.tabla") {
            menu?.removeItem(R.id.play_menu_pedal)
        }

        // The tint is applied after all removals, so it touches only the items that remain.
        menu.applyTint(this)
        return true
    }

    override fun onDestroy() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback)
        tabFragment = null
        toolbar = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Orders 200, 300 and 150 are handled here. Order 300 marks the billing origin, returns
        // result code 1005 to the caller and closes this screen.
        when (item.order) {
            200 -> {
                metronomeLauncher?.launch(Intent(this, MetronomeActivity::class.java), null)
                return true
            }
            300 -> {
                BillingManager.PLACEHOLDER_TAG = "FROM_PLAY_ACTIVITY"
                setResult(1005)
                finish()
                return true
            }
            150 -> {
                val currentTab =
                    tabIds?.get(findViewById<ViewPager2>(R.id.play_pager).currentItem)
                if (currentTab != 4) {
                    try {
                        pedalBoardLauncher?.launch(
                            Intent(this, PedalBoardActivity::class.java),
                            null
                        )
                        return true
                    } catch (e: Exception) {
                        return true
                    }
                }
            }
        }

        // Reached for any other order and for the pedal item while tab 4 is shown.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Tints the toolbar's menu again on every resume.
        toolbar?.menu.applyTint(this)
    }

    /**
     * A when expression takes the first branch that matches. A fragment that is also one of the
     * four earlier types does nothing and never reaches the PlayItemsFragment branch.
     */
    fun bindFragment(fragment: Fragment) {
        when (fragment) {
            is PlayTabFragment -> {}
            is PlayListFragment -> {}
            is PlayGridFragment -> {}
            is PlayPageFragment -> {}
            is PlayItemsFragment -> {
                tabFragment = fragment
                tabFragment?.apply {
                    this.sharedItems = this@PlayMenuActivity.sharedItems
                    this.secondaryItems = this@PlayMenuActivity.secondaryItems
                }
            }
        }
    }
}
