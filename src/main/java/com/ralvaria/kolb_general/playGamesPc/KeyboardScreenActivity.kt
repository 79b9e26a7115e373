/*
 * Shows one drawable, whose resource id comes in the "imageResId" intent extra, as a box 90% of
 * the display's width and height, centered on a dark background. A fixed-size close icon sits at
 * the top left and finishes the activity. The whole view tree is built in code, with no layout
 * file.
 */
package com.ralvaria.kolb_general.playGamesPc

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ralvaria.kolb_general.R

class KeyboardScreenActivity : Activity() {

    /**
     * Replaced in onCreate by the "imageResId" extra, and falls back to DEFAULT_RES_ID when the
     * extra is absent.
     */
    var imageResId = DEFAULT_RES_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageResId = intent.getIntExtra("imageResId", DEFAULT_RES_ID)

        val rootLayout = RelativeLayout(this).apply {
            setBackgroundColor(0xFF272B3A.toInt())
        }

        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val imageView = ImageView(this).apply {
            setImageResource(imageResId)
            // Sizes come from the display metrics, not from the parent's measured size. For
            // example, a 1080x2400 display gives a 972x2160 box.
            layoutParams = RelativeLayout.LayoutParams(
                (screenWidth * 0.90).toInt(),
                (screenHeight * 0.90).toInt()
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        rootLayout.addView(imageView)

        val closeButton = ImageView(this).apply {
            setImageResource(R.drawable.ic_close)
            // A 36dp square. At density 2.75 this is (36 * 2.75).toInt() = 99 px.
            layoutParams = RelativeLayout.LayoutParams(dpToPx(36), dpToPx(36)).apply {
                setMargins(dpToPx(16), dpToPx(8), 0, dpToPx(8))
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            setOnClickListener { finish() }
        }
        rootLayout.addView(closeButton)

        setContentView(rootLayout)
    }

    companion object {
        const val DEFAULT_RES_ID = 0

        @JvmStatic
        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
