package unnamed

import android.content.Context
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import analytics.AppPrefs
import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity

/** The menu items the play menu hands to its items page. */
class LayoutItems {
    val sharedItems = ArrayList<MenuItem>()
    val secondaryItems = ArrayList<MenuItem>()

    companion object {
        private val instance = LayoutItems()

        @JvmStatic
        fun getInstance(): LayoutItems = instance
    }
}

/** Binds each page the play menu's pager attaches. */
class PlayMenuFragmentCallback(private val activity: PlayMenuActivity) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        activity.bindFragment(f)
    }
}

/**
 * What the play menu does when a screen it opened returns: the pedal board (kind 0) closes it with
 * 2005, settings (kind 1) have its menu built again, the metronome's start (kind 2, 1003) goes on
 * to the screen that opened the menu, which runs the metronome.
 */
class PlayMenuResultCallback(private val activity: PlayMenuActivity, private val kind: Byte) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind.toInt()) {
            0 -> {
                activity.setResult(2005)
                activity.finish()
            }
            1 -> activity.invalidateOptionsMenu()
            else -> if (result.resultCode == 1003) {
                activity.setResult(1003)
                activity.finish()
            }
        }
    }
}

/** The tab of the page the pager shows. */
class TabPageCallback(private val tabLayout: TabLayout, private val kind: Byte) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        tabLayout.selectTab(tabLayout.getTabAt(position))
    }
}

/** A chosen tab shows its page and is remembered for the next opening. */
class PagerTabListener(private val activity: PlayMenuActivity, private val viewPager: ViewPager2) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        AppPrefs.getInstance(activity).setLastRecordTab(tab.position)
        viewPager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
