/*
 * Adapter for a horizontal-style carousel of KolbCarouselModel cells. A cell with an image shows
 * it as its background and dims while pressed, and a tap calls the model's onClick with its id. A
 * cell without an image is blank and ignores touches. position holds the carousel's current index,
 * which defaults to the middle item.
 */
package br.com.dalvelio.realguitar.menu.select.setup

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.realguitar.R

class KolbCarouselAdapter: RecyclerView.Adapter<KolbCarouselAdapter.ViewHolder>() {
    var items: List<KolbCarouselModel> = emptyList()
    private var _position: Int? = null
    /**
     * Computed once on first read and then cached, so later changes to items do not move it. For
     * example, 5 items give 2, 4 items give 2, and no items give 0.
     */
    var position: Int
        get() = _position ?: (items.size / 2).also { _position = it }
        set(value) {
            _position = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_kolb_carousel, parent, false)
        )

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val guitar: View = view.findViewById(R.id.view_guitar)

        fun bind(model: KolbCarouselModel) {
            // Without an image, bind clears the cell's background, description and listeners and
            // returns early.
            val image = model.image
            // Clearing everything matters because holders are recycled, and a stale listener from
            // an earlier item would otherwise stay active.
            if (image == null) {
                guitar.background = null
                guitar.contentDescription = null
                guitar.setOnClickListener(null)
                guitar.setOnTouchListener(null)
                return
            }
            guitar.setBackgroundResource(image)
            guitar.contentDescription = model.title
            // A model with an image must also carry id and onClick, because both are asserted
            // non-null when tapped.
            guitar.setOnClickListener { model.onClick!!(model.id!!) }

            // Every touch event is consumed by returning true, so the click is fired by hand on
            // ACTION_UP. The alpha drops to 0.75 on press and is reset on release or cancel.
            guitar.setOnTouchListener { _: View, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    guitar.alpha = 0.75f
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    guitar.alpha = 1f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    guitar.performClick()
                    guitar.alpha = 1f
                }
                true
            }
        }
    }
}
