package gb

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bb.DownloadCallback
import br.com.dalvelio.realguitar.R
import com.bumptech.glide.Glide

/**
 * The kit carousel's cells: the kit's thumbnail (a bundled kit's from the assets, a downloaded
 * one's from its folder, a remote one's from the server) and whether a tap loads or downloads it.
 */
class KitAdapter(val activity: Activity, val downloadCallback: DownloadCallback) :
    RecyclerView.Adapter<KitAdapter.ViewHolder>() {
    var items: ArrayList<KitItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_kit, parent, false))

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items!![position]
        val thumbnail = item.thumbnail
        holder.itemView.visibility = if (thumbnail == null) View.INVISIBLE else View.VISIBLE
        if (thumbnail == null) return
        // Bundled kits name an asset path, downloaded ones a file, remote ones a URL
        val source = if (thumbnail.startsWith("/") || thumbnail.contains("://")) thumbnail
            else "file:///android_asset/$thumbnail"
        Glide.with(activity).load(source).into(holder.image)
        holder.state.setText(if (item.isDownloaded) R.string.load_kit else R.string.download)
        holder.itemView.setOnClickListener { item.listener?.invoke(item.id) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.kit_image)
        val state: TextView = view.findViewById(R.id.kit_state)
    }
}
