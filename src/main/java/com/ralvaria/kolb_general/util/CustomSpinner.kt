/*
 * Keeps the items and the selected position, and shows the selected item's toString as the text.
 * Each tap rebuilds a PopupMenu from the current items, so new items take effect on the next open.
 * Picking an item updates the text before the listener hears its position.
 */
package com.ralvaria.kolb_general.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatTextView

/**
 * A drop-down that shows the chosen item's text; a tap opens the list of items. A click listener
 * set from outside runs first on every tap, before the list opens.
 */
class CustomSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    private var items: List<*> = emptyList<Any>()
    /**
     * -1 means none; any out-of-range position shows empty text.
     */
    private var selectedItem = -1
    private var itemSelectedListener: OnItemSelectedListener? = null
    private var clickListener: OnClickListener? = null

    init {
        // The list-opening listener is installed on the parent once, here. The override below only
        // stores the caller's listener, so callers can't remove the list.
        super.setOnClickListener { view ->
            clickListener?.onClick(view)
            showItems()
        }
    }

    fun setItems(items: List<*>) {
        this.items = items
        setSelectedItem(selectedItem)
    }

    fun setSelectedItem(position: Int) {
        selectedItem = position
        text = items.getOrNull(position)?.toString() ?: ""
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        itemSelectedListener = listener
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    private fun showItems() {
        val popup = PopupMenu(context, this)
        // Each item's id is its index, which the click handler hands back as the position.
        items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item.toString()) }
        popup.setOnMenuItemClickListener { menuItem ->
            setSelectedItem(menuItem.itemId)
            itemSelectedListener?.onItemSelected(menuItem.itemId)
            true
        }
        popup.show()
    }
}
