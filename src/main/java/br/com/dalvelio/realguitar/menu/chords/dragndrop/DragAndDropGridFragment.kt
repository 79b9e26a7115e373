/*
 * Shows a two-column grid whose items can be reordered by dragging, and passes the adapter's add,
 * select and remove events on to the hosting activity. The adapter is built once with the
 * fragment. The drag manager is created in onViewCreated and wraps that adapter for the
 * RecyclerView. It is cancelled in onPause and released in onDestroyView.
 */
package br.com.dalvelio.realguitar.menu.chords.dragndrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.chords.Chord
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils

class DragAndDropGridFragment : Fragment() {

    private lateinit var dragDropManager: RecyclerViewDragDropManager
    /**
     * The adapter is created before any view exists, so each rebuilt view wraps this same
     * instance. Its three event arguments are this fragment's forwarding methods below.
     */
    val adapter = DragAndDropGridAdapter(
        8,
        ::onAdd,
        ::onSelected,
        ::onRemove
    )

    var callback: DragAndDropGridFragmentCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is a safe cast. If the activity does not implement the interface, callback stays
        // null and onAdd, onSelected and onRemove do nothing.
        callback = activity as? DragAndDropGridFragmentCallback
        return inflater.inflate(R.layout.fragment_drag_and_drop_grid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //create the drag manager
        dragDropManager = RecyclerViewDragDropManager();
        // Together with the next line, this makes a drag start as soon as the touched item moves,
        // not after a long press.
        dragDropManager.setInitiateOnLongPress(false)
        dragDropManager.setInitiateOnMove(true)
        dragDropManager.setCheckCanDropEnabled(true)
        dragDropManager.setLongPressTimeout(350)

        //adjust drag state
        dragDropManager.setDragStartItemAnimationDuration(250)
        dragDropManager.setDraggingItemAlpha(0.8f)
        dragDropManager.setDraggingItemScale(1.3f)
        dragDropManager.setDraggingItemRotation(15.0f)

        dragDropManager.setItemMoveMode(1)
        dragDropManager.attachRecyclerView(view.findViewById<RecyclerView>(R.id.rv_drag_and_drop_grid));

        //set the RecyclerView's layout manager
        view.findViewById<RecyclerView>(R.id.rv_drag_and_drop_grid).layoutManager = GridLayoutManager(requireContext(), 2)

        //wrap your list adapter
        view.findViewById<RecyclerView>(R.id.rv_drag_and_drop_grid).adapter = dragDropManager.createWrappedAdapter(adapter)

        view.findViewById<RecyclerView>(R.id.rv_drag_and_drop_grid).itemAnimator = DraggableItemAnimator()
    }

    override fun onPause() {
        // Ends any drag still in progress so it does not carry on while the fragment is paused.
        dragDropManager.cancelDrag()
        super.onPause()
    }

    override fun onDestroyView() {
        // The manager is released first. The animator and adapter are then detached from the view
        // before WrapperAdapterUtils releases the wrapper chain, so the view no longer holds a
        // released adapter.
        dragDropManager.release()
        view?.findViewById<RecyclerView>(R.id.rv_drag_and_drop_grid)?.let { rv ->
            val wrapped = rv.adapter
            rv.itemAnimator = null
            rv.adapter = null
            wrapped?.let { WrapperAdapterUtils.releaseAll(it) }
        }
        super.onDestroyView()
    }

    fun onAdd() {
        callback?.onAdd(this)
    }

    fun onSelected(content: Chord?) {
        callback?.onSelect(content)
    }

    fun onRemove() {
        callback?.onRemove()
    }
}
