/*
 * Shows a horizontal carousel of guitar choices and saves the one the user confirms. onCreate
 * gives the RecyclerView the zooming layout manager, fills the adapter through confData, adds a
 * pager snap and wires the arrow, close and next buttons. After a delay it scrolls the saved
 * choice to the center. Confirming writes the centered item's id to SettingsStore and finishes,
 * and onDestroy derives a further flag from that stored value.
 */
package br.com.dalvelio.realguitar.menu.select.setup

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.chord.SettingsStore
import br.com.dalvelio.realguitar.MainActivity
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.AbstractMenuActivity
import com.ralvaria.kolb_general.FirebaseHelper
import java.lang.ref.WeakReference

class SetupActivity : AbstractMenuActivity() {

    companion object {
        @JvmStatic
        lateinit var base: WeakReference<MainActivity>
        /**
         * Pixels added in onCreate to the close button's left margin and the next button's right
         * margin; zero or less leaves both as laid out.
         */
        @JvmStatic
        var safeMargin: Int = 0
    }

    private lateinit var rv: RecyclerView
    private lateinit var layoutManager: ZoomCenterCardLayoutManager
    private var adapter: KolbCarouselAdapter = KolbCarouselAdapter()
    /**
     * True while the carousel is dragging or settling, so arrow clicks are dropped until it is
     * idle again.
     */
    private var ignoreClickBounds = false

    private fun getPreferenceItemIndex() = SettingsStore.getInstance(this).milaNia
    private fun setPreferenceItemIndex(value: Int) { SettingsStore.getInstance(this).setMilaNia(value) }

    /**
     * Takes the average of the first and last visible adapter positions as the centered item; with
     * positions 1 to 3 visible it returns 2.
     */
    private fun getMiddle() = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2

    private fun confData() {
        // Shared by every guitar entry: saves its id as the preferred index, logs the change and
        // closes this screen.
        val onClick: (id: Int) -> (Unit) = {
            setPreferenceItemIndex(it)
            FirebaseHelper.sendFirebaseEvent(this, "guitar_change", true)
            finish()
        }

        // Empty models at both ends so the first and last guitars can be centered
        adapter.items = arrayListOf(
            KolbCarouselModel(),
            KolbCarouselModel("Acoustic", R.drawable.guitar_acoustic, 0, onClick),
            KolbCarouselModel("Clean", R.drawable.guitar_clean, 1, onClick),
            KolbCarouselModel("Distortion", R.drawable.guitar_distortion, 2, onClick),
            KolbCarouselModel("Nylon", R.drawable.guitar_nylon, 3, onClick),
            KolbCarouselModel("Crunch", R.drawable.guitar_crunch, 4, onClick),
            KolbCarouselModel()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)

        rv = findViewById(R.id.rv_menu)
        layoutManager = ZoomCenterCardLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv.layoutManager = layoutManager

        confData()

        rv.adapter = adapter
        // Attached in a posted runnable, after the view's current layout pass, so swipes come to
        // rest with one item snapped to the center.
        rv.post(Runnable { PagerSnapHelper().attachToRecyclerView(rv) })

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Any state other than 0, which is RecyclerView.SCROLL_STATE_IDLE, counts as
                // moving.
                if (newState != 0) {
                    ignoreClickBounds = true
                } else {
                    ignoreClickBounds = false
                }
            }
        })

        // Applies whichever guitar sits in the middle, just as tapping it would; fl_next below
        // does the same.
        findViewById<FrameLayout>(R.id.bt_close).setOnClickListener {
            val index = getMiddle()
            val model = adapter.items[index]
            model.onClick!!.invoke(model.id!!)
        }


        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        findViewById<FrameLayout>(R.id.bt_left).setOnClickListener {
            if (ignoreClickBounds) return@setOnClickListener
            // Moves by half the screen width, so on a 1080-pixel display that is 540 pixels to the
            // left.
            rv.post(Runnable { rv.smoothScrollBy(- (screenWidth / 2), 0) })
        }
        // Passes touches on the arrow to the carousel so a swipe that starts over it still
        // scrolls; returning false lets the click listener fire as well.
        findViewById<FrameLayout>(R.id.bt_left).setOnTouchListener { _, motionEvent ->
            rv.onTouchEvent(motionEvent)
            false
        }
        findViewById<FrameLayout>(R.id.bt_right).setOnClickListener {
            if (ignoreClickBounds) return@setOnClickListener
            rv.post(Runnable { rv.smoothScrollBy(screenWidth / 2, 0) })
        }
        findViewById<FrameLayout>(R.id.bt_right).setOnTouchListener { _, motionEvent ->
            rv.onTouchEvent(motionEvent)
            false
        }
        findViewById<FrameLayout>(R.id.fl_next).setOnClickListener {
            val index = getMiddle()
            val model = adapter.items[index]
            model.onClick!!.invoke(model.id!!)
        }

        if (safeMargin > 0) {
            // The casts throw if a button's layout params carry no margins; the error is only
            // printed and the margins stay as they are.
            try {
                val btClose: View = findViewById(R.id.bt_close)
                val btNext: View = findViewById(R.id.fl_next)
                val paramsClose = btClose.layoutParams as ViewGroup.MarginLayoutParams
                paramsClose.leftMargin += safeMargin
                btClose.layoutParams = paramsClose
                val paramsNext = btNext.layoutParams as ViewGroup.MarginLayoutParams
                paramsNext.rightMargin += safeMargin
                btNext.layoutParams = paramsNext
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Hidden until the saved guitar has been scrolled into place, so the jump is not seen.
        rv.alpha = 0f
        rv.postDelayed({

            try {
                // This offset centers one item: with the list 1080 wide and the child 400 wide it
                // is 540 - 200 = 340. The saved index gets +1 because adapter index 0 is the empty
                // leading model.
                val padding = rv.width / 2 - rv.getChildAt(1).width / 2
                layoutManager.scrollToPositionWithOffset(getPreferenceItemIndex() + 1, padding)
                rv.alpha = 1f
            } catch (e: Exception) {
                rv.alpha = 1f
            }

        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Stores true under this key unless the saved index is 2, the Distortion entry in
            // confData.
            SettingsStore.getInstance(this).putValue(".letring", SettingsStore.getInstance(this).milaNia != 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
