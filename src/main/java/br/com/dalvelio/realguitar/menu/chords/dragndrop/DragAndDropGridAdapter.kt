/*
 * Shows a fixed, even-sized grid of chord cells that can be added, selected, removed and swapped
 * by drag and drop, keeping chords in a list order that maps to grid slots. The `items` array
 * holds one `Cell` per grid slot, and `atog`/`gtoa` convert between list order and slot. Filled
 * cells sit at list positions `0` to `length-1`, followed by one ADD cell while the grid is not
 * full, and then BLANK cells. `add`, `remove` and `fill` move cell state along the list order and
 * then refresh the whole grid. Drag callbacks swap two filled cells, and the view holder routes
 * clicks back to `add`, `remove` and `setSelected`.
 */
package br.com.dalvelio.realguitar.menu.chords.dragndrop

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R
import br.com.dalvelio.realguitar.menu.chords.Chord
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import java.security.InvalidParameterException

class DragAndDropGridAdapter(
    private val size: Int,
    private val onAdd: () -> Unit,
    private val onSelected: (Chord?) -> Unit,
    private val onRemove: () -> Unit
) :
    RecyclerView.Adapter<DragAndDropGridAdapter.ViewHolder>(), DraggableItemAdapter<DragAndDropGridAdapter.ViewHolder> {

    /**
     * Indexed by grid slot. A cell's `index` always equals its array slot, because `swap` moves
     * type, content and id but never `index`.
     */
    private val items: Array<Cell>
    /**
     * Equals the number of chords plus one. While the grid is not full, the ADD cell sits at list
     * position `count-1`.
     */
    private var count: Int = 1

    val length: Int
        get() = count - 1

    // Maps list order to grid position: first half fills the even slots, second half the odd slots
    private fun atog(a: Int, size: Int): Int {
        // With size 12, `a=3` gives 6 and `a=7` gives `14-12+1 = 3`.
        return a * 2 + (if (a < size / 2) 0 else -size + 1)
        // [0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]
        // [0, 2, 4, 6, 8, 10, 1, 3, 5, 7, 9, 11]
    }

    // Inverse of atog: grid position to list order
    private fun gtoa(g: Int, size: Int): Int {
        // With size 12, `g=5` gives `6-1+5-2 = 8`, and `atog(8, 12)` gives back 5.
        return if (g % 2 == 0) g / 2 else { size/2 - 1 + g - g/2 }
        // [0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]
        // [0, 6, 1, 7, 2, 8, 3, 9, 4, 10, 5, 11]
    }

    private fun setDefaultSelected() {
        // Selects grid slot 0, which is list position 0. Callers only reach this when that slot
        // holds a chord.
        if (selected == null) {
            items[0].setSelected()
            onSelected(items[0].content)
        }
    }

    private fun setSelected(index: Int) {
        // At most one cell stays SELECTED. The chosen cell is marked first if it is already
        // selected, and any other selected cell is reset to FILL.
        for (i in 0..(items.size - 1)) {
            if (i == index) {
                items[i].setSelected()
                onSelected(items[i].content)
            } else if (items[i].type == CellType.SELECTED) {
                items[i].setUnselected()
            }
        }
    }

    val selected
        get() = items.find { it.type == CellType.SELECTED }?.content


    /**
     * Empty input returns early and leaves the current chords untouched.
     */
    fun fill(data: Array<Chord>) {
        if (data.isEmpty()) {
            return
        }

        // Removing slot 0 shifts every later chord back, so repeating it empties the grid down to
        // the lone ADD cell.
        while (count > 1) {
            remove(0)
        }

        for (c in data) {
            // Chords beyond `size` are silently dropped, because once the grid is full no ADD cell
            // is found.
            add(c, false)
        }

        setDefaultSelected()
    }

    fun getItems() : Array<Chord>{
        val list = mutableListOf<Chord>()

        for (i in 0..(items.size -1)) {
            // Walks list order, so chords come back in the order they were added. Empty slots are
            // skipped.
            items[atog(i, size)].content?.let { list.add(it) }
        }

        return list.toTypedArray()
    }

    fun add(chord: Chord, select: Boolean = true) {
        val cell = items.find { it.type == CellType.ADD }
        if (cell != null) {
            // When `count == size`, the chord fills the last slot and no ADD cell remains.
            // `atog(size, size)` would be out of range, so it is not called.
            if (count != size)
                items[atog(count, size)].setAdd()
            cell.set(chord)
            if (select)
                setSelected(cell.index)
            count++

            notifyDataSetChanged()

        }
    }

    /**
     * `index` is a grid slot. Each later chord is shifted one list position back by swapping, so
     * the removed cell travels to the end.
     */
    fun remove(index: Int) {
        val k = gtoa(index, size)
        for (i in k..(length - 1)) {
            val from = atog(i, size)
            val to = atog(i + 1, size)

            // When the grid is full there is no trailing ADD cell to swap with. The last slot
            // itself becomes ADD.
            if (i == length - 1 && length == size) {
                items[from].setAdd()
            }
            else {
                // Not full: the final swap pulls the ADD cell back one position, and the removed
                // chord, now in the old ADD slot, is cleared to BLANK.
                items[from].swap(items[to])

                if (i == length - 1) {
                    items[to].clear()
                }
            }
        }

        count--

        if (count != 1) {
            setDefaultSelected()
        }

        notifyDataSetChanged()
        onRemove()
    }

    /**
     * Replaces the chord in the selected cell in place. Nothing happens when no cell is selected.
     */
    fun setSelectedContent(chord: Chord) {
        val cell = items.find { it.type == CellType.SELECTED }
        if (cell != null) {
            cell.content = chord
            notifyDataSetChanged()
        }
    }

    init {
        // `atog`/`gtoa` split slots into two equal halves of list order, which needs an even size.
        if (size % 2 != 0)
            throw InvalidParameterException("Size must be even")

        items = Array(size) { Cell(it).apply { type = if (it == 0) CellType.ADD else CellType.BLANK} }
        // Ids move with the chord through `swap`, so each id follows its content as cells are
        // reordered.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_dragndrop_grid, parent, false)

        val vh = ViewHolder(
            view,
            onAdd,
            { pos ->
                remove(pos)
            },
            { index, value ->
                setSelected(index)
                notifyDataSetChanged()
            })

        // Each cell gets an equal share of the parent's measured height across `size/2` rows.
        vh.container.layoutParams.height = parent.measuredHeight / (size/2)

        return vh
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         holder.bind(items[position])
    }

    override fun getItemId(position: Int): Long {
         return items[position].id
    }

    override fun onCheckCanStartDrag(holder: ViewHolder, position: Int, x: Int, y: Int): Boolean {
         // Only cells holding a chord can be dragged.
         return arrayOf(CellType.FILL, CellType.SELECTED).contains(items[position].type)
    }

    override fun onItemDragStarted(position: Int) {
         notifyDataSetChanged()
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
         if (fromPosition == toPosition) {
             return
         }

        // Swaps type, content and id, so a selected chord keeps its selection at its new slot.
        items[toPosition].swap(items[fromPosition])
    }

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
         // Drops are allowed only onto filled cells, so ADD and BLANK cells never move and filled
         // cells stay contiguous in list order.
         return arrayOf(CellType.FILL, CellType.SELECTED).contains(items[dropPosition].type)
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
         notifyDataSetChanged()
    }

    override fun onGetItemDraggableRange(holder: ViewHolder, position: Int): ItemDraggableRange? {
         return null
    }

    enum class CellType {
        BLANK, FILL, ADD, SELECTED
    }

    class Cell(val index: Int) {
        var type: CellType = CellType.BLANK
        var content: Chord? = null
        var id: Long = index.toLong()

        fun clear() : Cell {
            type = CellType.BLANK
            content = null
            return this
        }

        fun set(chord: Chord) : Cell {
            content = chord
            type = CellType.FILL
            return this
        }

        fun setSelected() : Cell {
            type = CellType.SELECTED
            return this
        }

        fun setUnselected() : Cell {
            type = CellType.FILL
            return this
        }

        fun setAdd() : Cell {
            type = CellType.ADD
            content = null
            return this
        }

        /**
         * Swaps everything except `index`, which stays tied to the slot.
         */
        fun swap(other: Cell) {
            val _type = type
            val _content = content
            val _id = id

            type = other.type
            content = other.content
            id = other.id

            other.type = _type
            other.content = _content
            other.id = _id
        }

        override fun toString(): String {
            return id.toString()
        }
    }

    // ViewHolder ------
    class ViewHolder(
        v: View,
        val onAdd: () -> Unit,
        val onRemove: (Int) -> Unit,
        val onSelected: (Int, Chord?) -> Unit
    ) :
        AbstractDraggableItemViewHolder(v) {

        val container : ViewGroup = v.findViewById(R.id.vg_drag)
        val textView: TextView = v.findViewById(R.id.txt_drag)
        val dragView: ImageView = v.findViewById(R.id.img_drag)
        val deleteButton: Button = v.findViewById(R.id.bt_delete)
        val imgBackground: ImageView = v.findViewById(R.id.img_background)

        fun bind(cell: Cell) {
            // Captured at bind time. The delete listener uses this value, while the click listener
            // rereads `cell.type` when clicked.
            val draggable = arrayOf(CellType.FILL, CellType.SELECTED).contains(cell.type)

            textView.text = cell.content?.name

            container.setOnClickListener {
                if (cell.type == CellType.ADD) {
                    onAdd()
                }
                else if (arrayOf(CellType.FILL, CellType.SELECTED).contains(cell.type)) {
                    // Marks this cell first. The adapter's `setSelected` then unselects the others
                    // and reports the chord.
                    cell.setSelected()
                    onSelected(cell.index, cell.content)
                }
            }

            deleteButton.setOnClickListener {
                if (draggable) {
                    onRemove(cell.index)
                }
            }

            dragView.visibility = if (draggable) View.VISIBLE else View.INVISIBLE
            deleteButton.visibility = if (draggable) View.VISIBLE else View.INVISIBLE

            when (cell.type) {
                CellType.FILL -> imgBackground.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_chords_grid))
                CellType.SELECTED -> imgBackground.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_chords_grid_selected))
                CellType.ADD -> imgBackground.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_chords_grid_add))
                else -> imgBackground.setImageDrawable(null)
            }
            // `View.foreground` requires API 23. On older versions cells get no ripple foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (cell.type == CellType.BLANK) {
                    imgBackground.foreground = null
                } else {
                    // Resolving with `resolveRefs` set to `true` gives the theme's drawable
                    // resource id for the selectable background.
                    val attrValue = TypedValue()

                    imgBackground.context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        attrValue,
                        true
                    )

                    imgBackground.foreground = ContextCompat.getDrawable(container.context, attrValue.resourceId)
                }
            }
        }
    }
}
