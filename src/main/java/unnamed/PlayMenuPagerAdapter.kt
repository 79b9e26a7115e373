package unnamed

import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import br.com.dalvelio.realguitar.records.TabLessons
import br.com.dalvelio.realguitar.records.TabLoops
import br.com.dalvelio.realguitar.records.TabMetronome
import br.com.dalvelio.realguitar.records.TabRecords
import br.com.dalvelio.realguitar.records.TabSongs

/**
 * The play menu's pages, one per tab id in id order as its tabs are (a repeated id counts once):
 * 0 recordings, 1 lessons, 2 loops, 3 songs, 4 metronome, the records screen's pages.
 */
class PlayMenuPagerAdapter(activity: FragmentActivity, owner: LifecycleOwner, tabIds: List<Int>) :
    FragmentStateAdapter(activity.supportFragmentManager, owner.lifecycle) {

    private val pages = (0..4).filter { it in tabIds }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = when (pages[position]) {
        0 -> TabRecords()
        1 -> TabLessons()
        2 -> TabLoops()
        3 -> TabSongs()
        else -> PlayItemsFragment()
    }
}

/** The pages by the names the play menu binds them under, tab ids 0 to 3. */
typealias PlayTabFragment = TabRecords
typealias PlayListFragment = TabLessons
typealias PlayGridFragment = TabLoops
typealias PlayPageFragment = TabSongs

/** The metronome page (tab id 4), given the play menu's item lists when bound. */
class PlayItemsFragment : TabMetronome() {
    var sharedItems: ArrayList<MenuItem>? = null
    var secondaryItems: ArrayList<MenuItem>? = null
}
