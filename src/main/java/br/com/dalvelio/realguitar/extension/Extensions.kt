/*
 * Reports whether a screen-coordinate point falls inside a view's on-screen bounds, built from its
 * screen location plus its width and height.
 */
package br.com.dalvelio.realguitar.extension

import android.graphics.Rect
import android.view.View

fun View.isTouchedIn(x: Int, y: Int): Boolean {
    val location = IntArray(2)
    this.getLocationOnScreen(location)

    val rect = Rect(location[0], location[1], location[0] + this.width, location[1] + this.height)

    return rect.contains(x, y)
}
