/*
 * Hosts a two-column RecyclerView grid of chords backed by ChordGridAdapter. Taps are forwarded to
 * the hosting activity through FragmentHost. onViewCreated builds a fresh up3 object, registers
 * its scroll and touch listeners on the list, wraps the adapter in n11 and installs an m11 item
 * animator. Each of these setup steps throws if its preconditions are not met.
 */
package br.com.dalvelio.realguitar.menu.menuChords.dragndrop

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import unnamed.ChordGridAdapter
import unnamed.FragmentHost
import unnamed.bq3
import unnamed.hf2
import unnamed.lw6
import unnamed.m11
import unnamed.n11
import unnamed.sp3
import unnamed.up3

class DragAndDropGridFragment : Fragment() {
    /**
     * Null when the activity does not implement FragmentHost, in which case taps do nothing.
     */
    private var host: FragmentHost? = null
    /**
     * Assigned in onViewCreated and read again in onPause.
     */
    lateinit var dragDropManager: up3

    /**
     * Built together with the fragment, so the activity can add chords to it through
     * gridFragment.adapter even before the view exists.
     */
    val adapter = ChordGridAdapter(
        onClick = { _, _ ->
            host?.openChordDetail()
            true
        },
        onLongClick = { _, _ ->
            view?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        },
        onDeleteClick = { _, _ -> true },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        host = activity as? FragmentHost
        return inflater.inflate(R.layout.fragment_list_view_grid, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A new instance for each view, so the checks for an already set RecyclerView and an
        // already wrapped adapter pass on the first setup.
        dragDropManager = up3()
        val manager = dragDropManager
        manager.l = true
        manager.t.a = 250
        manager.t.d = 0.8f
        manager.t.b = 1.3f
        manager.t.c = 15.0f
        manager.s = true

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Attach the drag-and-drop manager to the list
        val itemTouchListener = manager.c ?: throw IllegalStateException("Accessing released object")
        // Throws if this object already has a RecyclerView attached.
        if (manager.a != null) throw IllegalStateException("RecyclerView instance has already been set")
        manager.a = recyclerView
        recyclerView.addOnScrollListener(manager.d)
        recyclerView.addOnItemTouchListener(itemTouchListener)
        manager.f = recyclerView.resources.displayMetrics.density
        manager.g = ViewConfiguration.get(recyclerView.context).scaledTouchSlop
        // Touch slop times 1.5, rounded down after adding 0.5; for example, a slop of 8 gives
        // 8*1.5+0.5 = 12.5, which becomes 12.
        manager.h = (manager.g * 1.5f + 0.5f).toInt()
        val scrollRunnable = sp3()
        scrollRunnable.a = manager
        manager.O = scrollRunnable
        // Only results 0 and 1 create an hf2; any other value leaves e null, and the decoration
        // block below is skipped.
        when (lw6.q(recyclerView)) {
            0 -> manager.e = hf2(recyclerView, 0)
            1 -> manager.e = hf2(recyclerView, 1)
        }
        val edgeEffect = manager.e
        // The d flag keeps the decoration from being added twice.
        if (edgeEffect != null && !edgeEffect.d) {
            edgeEffect.e = edgeEffect.g(0)
            edgeEffect.f = edgeEffect.g(1)
            edgeEffect.a.addItemDecoration(edgeEffect, -1)
            edgeEffect.d = true
        }

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        // Wrap the adapter so its items can be dragged
        if (!adapter.hasStableIds()) throw IllegalArgumentException("The passed adapter does not support stable IDs")
        if (dragDropManager.u != null) throw IllegalStateException("already have a wrapped adapter")
        val wrappedAdapter = n11(adapter)
        wrappedAdapter.o = -1
        wrappedAdapter.p = -1
        wrappedAdapter.j = dragDropManager
        dragDropManager.u = wrappedAdapter
        // The RecyclerView gets the wrapper, while the activity's notifyDataSetChanged calls go to
        // the inner adapter.
        recyclerView.adapter = wrappedAdapter

        val animator = m11()
        animator.i = bq3(animator, 0)
        animator.h = bq3(animator, 3)
        animator.j = bq3(animator, 1)
        animator.k = bq3(animator, 2)
        animator.g = false
        // Only h, i and j are checked; k may be null without an error.
        if (animator.h == null || animator.i == null || animator.j == null) {
            throw IllegalStateException("setup incomplete")
        }
        recyclerView.itemAnimator = animator
    }

    override fun onPause() {
        // Called before super.onPause.
        dragDropManager.b(false)
        super.onPause()
    }
}
