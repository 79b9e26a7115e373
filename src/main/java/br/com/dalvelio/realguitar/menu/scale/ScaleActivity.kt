/*
 * Sets up the scale screen: edge-to-edge window, layout, requested orientation, and a toolbar
 * acting as the action bar with an up arrow, no title, and a navigation click that finishes the
 * activity; back presses go to BackPressedCallback.
 */
package br.com.dalvelio.realguitar.menu.scale

import android.os.Bundle
import analytics.AppPrefs
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.dalvelio.realguitar.R
import unnamed.BackPressedCallback
import unnamed.PlatformCompat

class ScaleActivity : AppCompatActivity() {
    var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlatformCompat.enableEdgeToEdge(window)
        setContentView(R.layout.activity_scale)
        PlatformCompat.applyRequestedOrientation(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        toolbar?.setNavigationOnClickListener { finish() }

        // A positive safeMargin becomes left and right toolbar padding, with top and bottom set to
        // 0; zero or less leaves the padding unchanged.
        val paddingPx = AppPrefs.getInstance(this).safeMargin
        if (paddingPx > 0) {
            try {
                toolbar?.setPadding(paddingPx, DEFAULT_INSET, paddingPx, DEFAULT_INSET)
            } catch (e: Exception) {
            }
        }

        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this))
    }

    companion object {
        const val DEFAULT_INSET: Int = 0
    }
}
