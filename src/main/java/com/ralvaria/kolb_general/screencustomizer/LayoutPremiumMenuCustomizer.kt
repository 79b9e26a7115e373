/*
 * Keeps the styling of the remove-ads menu entry as mutable singleton state that starts from
 * built-in defaults. getJsonParams reads premium/layout_premium.json on a background coroutine and
 * overwrites the defaults from entries of type 0. getImageIcon and getTextMessage then turn the
 * stored icon name and text type into resource ids. Callers that read before the coroutine
 * finishes see the defaults.
 */
package com.ralvaria.kolb_general.screencustomizer

import android.content.Context

import br.com.dalvelio.realguitar.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LayoutPremiumMenuCustomizer : ScreenCustomizer() {

    private var ICON_IMAGE = "ic_remove_ads_menu"
    private var TEXT_TYPE = 0
    var BACKGROUND_START_COLOR: String = "#ADFE14"
    var BACKGROUND_END_COLOR: String = "#91D314"
    var HOVER_START_COLOR: String = "#b3d377"
    var HOVER_END_COLOR: String = "#d5fc8a"
    var BORDER_COLOR: String = "#000000"
    var TEXT_COLOR: String = "#000000"

    fun getImageIcon(): Int {
        // An icon name not in this map falls back to the first icon.
        return mapOf(
            "ic_remove_ads_menu" to R.drawable.ic_remove_ads_menu,
            "ic_remove_ads_menu_2" to R.drawable.ic_remove_ads_menu_2,
            "ic_remove_ads_menu_3" to R.drawable.ic_remove_ads_menu_3,
            "ic_remove_ads_menu_4" to R.drawable.ic_remove_ads_menu_4
        )[ICON_IMAGE] ?: R.drawable.ic_remove_ads_menu
    }

    fun getJsonParams(context: Context) {
        var layoutPremiumAdsList: ArrayList<LayoutPremiumAds>
        GlobalScope.launch {
            try {
                layoutPremiumAdsList = loadJSONFromAsset(context, "premium/layout_premium.json", LayoutPremiumAds::class.java)

                layoutPremiumAdsList.forEach {
                    // Only entries of type 0 apply. If several match, the last one wins for each
                    // field it sets, and null fields keep the current value.
                    if (it.type_ads == 0) {
                        ICON_IMAGE = it.icon_image ?: ICON_IMAGE
                        BACKGROUND_START_COLOR = it.background_start_color ?: BACKGROUND_START_COLOR
                        BACKGROUND_END_COLOR = it.background_end_color ?: BACKGROUND_END_COLOR
                        HOVER_START_COLOR = it.hover_start_color ?: HOVER_START_COLOR
                        HOVER_END_COLOR = it.hover_end_color ?: HOVER_END_COLOR
                        BORDER_COLOR = it.border_color ?: BORDER_COLOR
                        TEXT_COLOR = it.text_color ?: TEXT_COLOR
                        TEXT_TYPE = it.text_type ?:TEXT_TYPE
                    }
                }
            } catch (_: Exception) {
            }

        }
    }

    fun getTextMessage(): Int {
        // A text type outside 0..3 falls back to the default string.
        return mapOf(
            0 to R.string.menu_remove_ads,
            1 to R.string.menu_remove_ads_1,
            2 to R.string.menu_remove_ads_2,
            3 to R.string.menu_remove_ads_3,
        )[TEXT_TYPE] ?: R.string.menu_remove_ads
    }

}
