package unnamed

import analytics.AppPrefs
import android.content.Context
import android.media.SoundPool
import android.view.View

/**
 * Plays a loaded test sound once, at the instrument volume.
 */
class SoundPlayListener(val soundPool: SoundPool, val soundId: Int, val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        val volume = AppPrefs.getInstance(context).instrumentVolume / 100f
        soundPool.play(soundId, volume, volume, 1, 0, 1f)
    }
}
