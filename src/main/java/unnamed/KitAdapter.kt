/*
 * Shows each asset path as a tile with its image as background, and the "add_element" entry as a
 * "+" tile. A tap on an image puts that piece on the kit through the activity, and a tap on "+"
 * opens the image picker for PNG or JPEG.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvaria.kolb_general.custom.KitCustomizerActivity

/**
 * The kit customizer's pieces: each asset image of customizerKit/<type>/ (a tap puts it on the
 * kit, of that type) and "add_element", a tap on which picks an own image.
 */
class KitAdapter(
    private val context: Context,
    private val items: List<String>,
    private val activity: KitCustomizerActivity,
) : RecyclerView.Adapter<KitAdapter.Holder>() {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(72))
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 28f
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = items[position]
        val view = holder.view
        if (name == "add_element") {
            view.text = "+"
            view.background = null
            view.setOnClickListener { activity.imagePickLauncher.launch(arrayOf("image/png", "image/jpg", "image/jpeg")) }
            return
        }
        view.text = ""
        // The asset is decoded again on every bind, with no caching.
        view.background = context.assets.open(name).use { android.graphics.drawable.BitmapDrawable(context.resources, BitmapFactory.decodeStream(it)) }
        view.setOnClickListener {
            // The asset is reopened for a fresh drawable. If it cannot be decoded, the tap does
            // nothing.
            val drawable = context.assets.open(name).use { Drawable.createFromStream(it, null) } ?: return@setOnClickListener
            // The type is the second path part. For example, "customizerKit/snare/a.png" gives
            // "snare", and a path with no slash gives "crash".
            activity.applyElement(drawable, name.split("/").getOrElse(1) { "crash" }, name, true)
            activity.setPanelsEnabled(true)
            activity.updateCustomButtonVisibility()
        }
    }

    override fun getItemCount(): Int = items.size
}
