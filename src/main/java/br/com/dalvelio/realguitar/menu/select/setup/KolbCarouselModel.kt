/*
 * Data for one carousel cell. With all defaults it makes a blank, non-clickable cell.
 */
package br.com.dalvelio.realguitar.menu.select.setup

import androidx.annotation.DrawableRes

data class KolbCarouselModel(
    val title: String = "", @DrawableRes val image: Int? = null, val id: Int? = null, val onClick: ((Int) -> Unit)? = null
)
