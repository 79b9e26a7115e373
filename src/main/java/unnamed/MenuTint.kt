package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Menu

/** Icons of the menu's items in white, over the screens' coloured toolbars. */
fun Menu?.applyTint(context: Context) {
    val menu = this ?: return
    for (i in 0 until menu.size()) {
        menu.getItem(i).icon?.mutate()?.setTint(Color.WHITE)
    }
}
