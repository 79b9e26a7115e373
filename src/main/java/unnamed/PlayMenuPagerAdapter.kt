package unnamed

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
        else -> TabMetronome()
    }
}
