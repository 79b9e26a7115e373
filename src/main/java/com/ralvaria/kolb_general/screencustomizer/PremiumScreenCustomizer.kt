/*
 * Holds the colors, icon name and screen type for a premium screen as shared mutable state,
 * starting from built-in defaults. getJsonParams picks the regular or legacy JSON asset and loads
 * it as a list of PremiumCustomizerAds using the inherited loadJSONFromAsset. It then copies every
 * non-null field of each entry whose type_ads equals i1_2.t_3 converted to Int into the matching
 * property. getBackgroundImageIcon turns the resulting icon name into a drawable, so callers
 * should read the properties only after getJsonParams has run.
 */
package com.ralvaria.kolb_general.screencustomizer

import ad.i1_2

import android.content.Context
import android.util.Log

import br.com.dalvelio.realguitar.R

/**
 * As a singleton, every screen reads the same values, and a later call to getJsonParams changes
 * them for all readers.
 */
object PremiumScreenCustomizer : ScreenCustomizer() {

    /**
     * Screen variant number: 0 by default, set back to 0 at the start of each load, and replaced
     * only by a matching entry's screen_ads.
     */
    var PREMIUM_SCREEN_TYPE = 0

    /**
     * Colors are kept as "#RRGGBB" strings; this object only stores them and leaves parsing to
     * whoever reads them.
     */
    var PREMIUM_BUTTON_SELECTOR_TEXT_COLOR = "#FFFFFF"

    var PREMIUM_FIRST_CARD_SELECTOR_TEXT_COLOR = "#000000"
    var PREMIUM_FIRST_CARD_SELECTOR_COLOR = "#FFFFFF"
    var PREMIUM_CARDS_SELECTOR_TEXT_COLOR = "#FFFFFF"
    var PREMIUM_CARDS_SELECTOR_COLOR = "#151c2d"
    var PREMIUM_FIRST_BORDER_CARD_SELECTOR_COLOR = "#C7C7C7"
    var PREMIUM_BORDER_CARDS_SELECTOR_COLOR = "#C7C7C7"

    var PREMIUM_DISCOUNT_TEXT_COLOR_2 = "#000000"
    var PREMIUM_TAG_DISCOUNT_COLOR_2 = "#FFFFFF"

    var PREMIUM_CARROUSEL_CARD_SELECTED_TEXT_COLOR = "#FFFFFF"
    var PREMIUM_CARROUSEL_CARD_SELECTED_COLOR = "#000000"
    var PREMIUM_CARROUSEL_CARD_TEXT_COLOR = "#000000"
    var PREMIUM_CARROUSEL_CARD_COLOR = "#FFFFFF"

    var PREMIUM_FIRST_CARD_SELECTOR_COLOR_2 = "#4B5365"
    var PREMIUM_CARDS_SELECTOR_COLOR_2 = "#31394B"

    var PREMIUM_BACKGROUND_START_COLOR = "#242c41"
    var PREMIUM_BACKGROUND_END_COLOR = "#101727"
    var PREMIUM_ALL_TEXT_COLOR = "#FFFFFF"
    var PREMIUM_BUTTON_TEXT_COLOR = "#000000"
    var PREMIUM_BUTTON_COLOR = "#aefe15"
    var PREMIUM_DISCOUNT_TEXT_COLOR = "#000000"
    var PREMIUM_TAG_DISCOUNT_COLOR = "#aefe15"
    var PREMIUM_MOST_POPULAR_TEXT_COLOR = "#000000"
    var PREMIUM_MOST_POPULAR_GRADIENT_START_COLOR = "#5dff70"
    var PREMIUM_MOST_POPULAR_GRADIENT_END_COLOR = "#0cdd00"

    /**
     * Name looked up by getBackgroundImageIcon; it is not checked when loaded, so any string from
     * the JSON is accepted here.
     */
    var PREMIUM_ICON_IMAGE = "ic_king"
    var PREMIUM_CHECKS_COLOR = "#aefe15"

    /**
     * Unknown names fall back to the king drawable; for example "ic_ads_red" gives
     * R.drawable.ic_ads_red, while "ic_crown" gives R.drawable.ic_king_new, as "ic_king" does.
     */
    fun getBackgroundImageIcon(): Int {
        return when (PREMIUM_ICON_IMAGE) {
            "ic_king" -> R.drawable.ic_king_new
            "ic_ads" -> R.drawable.ic_ads_new
            "ic_ads_black" -> R.drawable.ic_ads_black
            "ic_ads_red" -> R.drawable.ic_ads_red
            else -> R.drawable.ic_king_new
        }
    }

    /**
     * Loads the non-legacy file, "premium/premium_version.json".
     */
    fun getJsonParams(mainContext: Context) {
        getJsonParams(mainContext, false)
    }
    /**
     * With isLegacy true the asset read is "premium/premium_version_legacy.json" instead.
     */
    fun getJsonParams(mainContext: Context, isLegacy: Boolean) {
        // Only the screen type is reset; colors and icon keep whatever an earlier call set, so
        // repeated calls build on previous results instead of on the defaults.
        PREMIUM_SCREEN_TYPE = 0
        val jsonFile = if (isLegacy) "premium_version_legacy" else "premium_version"
        Log.d("PremiumVersionCustomizer", "Loading Json: $jsonFile")
        // Any exception, such as a missing asset, a failed cast or a failing toInt, is caught
        // silently, and fields assigned before it stay changed.
        try {
            // If the loader's result is not an ArrayList, this cast throws and the catch below
            // ends the load with nothing applied.
            val jsonFileString = loadJSONFromAsset(mainContext, "premium/$jsonFile.json", PremiumCustomizerAds::class.java) as ArrayList<PremiumCustomizerAds>

            Log.d("PremiumVersionCustomizer", "Current PREMIUM_SCREEN_TYPE: $PREMIUM_SCREEN_TYPE")
            Log.d("PremiumVersionCustomizer", "Current FIREBASE ID: ${i1_2.t_3.toInt()}" )
            // Every preset matching the current id is applied in order; missing values keep the current ones
            for (customizer in jsonFileString) {
                // The id is converted again for each entry; entries with any other type_ads are
                // ignored, and if none match, only the reset of PREMIUM_SCREEN_TYPE takes effect.
                if(customizer.type_ads == i1_2.t_3.toInt()) {
                    Log.d("PremiumVersionCustomizer", "Preset ID: ${customizer.type_ads}")
                    Log.d("PremiumVersionCustomizer", "Preset TELA: ${customizer.screen_ads}")
                    Log.d("PremiumVersionCustomizer", "Preset IS NEW: ${!isLegacy}")
                    // Example: two matching entries with screen_ads 2 and then null leave the type
                    // at 2, because the second keeps the current value.
                    PREMIUM_SCREEN_TYPE = customizer.screen_ads ?: PREMIUM_SCREEN_TYPE
                    PREMIUM_BACKGROUND_START_COLOR = customizer.premium_background_start_color ?: PREMIUM_BACKGROUND_START_COLOR
                    PREMIUM_BACKGROUND_END_COLOR = customizer.premium_background_end_color ?: PREMIUM_BACKGROUND_END_COLOR
                    PREMIUM_ALL_TEXT_COLOR = customizer.premium_all_text_color ?: PREMIUM_ALL_TEXT_COLOR
                    PREMIUM_BUTTON_TEXT_COLOR = customizer.premium_button_text_color ?: PREMIUM_BUTTON_TEXT_COLOR
                    PREMIUM_BUTTON_COLOR = customizer.premium_button_color ?: PREMIUM_BUTTON_COLOR
                    PREMIUM_DISCOUNT_TEXT_COLOR = customizer.premium_discount_text_color ?: PREMIUM_DISCOUNT_TEXT_COLOR
                    PREMIUM_TAG_DISCOUNT_COLOR = customizer.premium_tag_discount_color ?: PREMIUM_TAG_DISCOUNT_COLOR
                    PREMIUM_MOST_POPULAR_TEXT_COLOR = customizer.premium_most_popular_text_color ?: PREMIUM_MOST_POPULAR_TEXT_COLOR
                    PREMIUM_MOST_POPULAR_GRADIENT_START_COLOR = customizer.premium_most_popular_gradient_start_color ?: PREMIUM_MOST_POPULAR_GRADIENT_START_COLOR
                    PREMIUM_MOST_POPULAR_GRADIENT_END_COLOR = customizer.premium_most_popular_gradient_end_color ?: PREMIUM_MOST_POPULAR_GRADIENT_END_COLOR
                    // An icon name with no drawable case is still stored here and resolved to the
                    // fallback later.
                    PREMIUM_ICON_IMAGE = customizer.premium_icon_image ?: PREMIUM_ICON_IMAGE
                    PREMIUM_CHECKS_COLOR = customizer.premium_checks_color ?: PREMIUM_CHECKS_COLOR

                    // The card, border, discount and carousel fields below follow the same
                    // keep-if-null rule as those above.
                    PREMIUM_FIRST_CARD_SELECTOR_TEXT_COLOR = customizer.premium_first_card_selector_text_color ?: PREMIUM_FIRST_CARD_SELECTOR_TEXT_COLOR
                    PREMIUM_FIRST_CARD_SELECTOR_COLOR = customizer.premium_first_card_selector_color ?: PREMIUM_FIRST_CARD_SELECTOR_COLOR
                    PREMIUM_FIRST_CARD_SELECTOR_COLOR_2 = customizer.premium_first_card_selector_color_2 ?: PREMIUM_FIRST_CARD_SELECTOR_COLOR_2
                    PREMIUM_CARDS_SELECTOR_TEXT_COLOR = customizer.premium_cards_selector_text_color ?: PREMIUM_CARDS_SELECTOR_TEXT_COLOR
                    PREMIUM_CARDS_SELECTOR_COLOR = customizer.premium_cards_selector_color ?: PREMIUM_CARDS_SELECTOR_COLOR
                    PREMIUM_CARDS_SELECTOR_COLOR_2 = customizer.premium_cards_selector_color_2 ?: PREMIUM_CARDS_SELECTOR_COLOR_2

                    PREMIUM_FIRST_BORDER_CARD_SELECTOR_COLOR = customizer.premium_first_border_card_selector_color ?: PREMIUM_FIRST_BORDER_CARD_SELECTOR_COLOR
                    PREMIUM_BORDER_CARDS_SELECTOR_COLOR = customizer.premium_border_cards_selector_color ?: PREMIUM_BORDER_CARDS_SELECTOR_COLOR

                    PREMIUM_DISCOUNT_TEXT_COLOR_2 = customizer.premium_discount_text_color_2 ?: PREMIUM_DISCOUNT_TEXT_COLOR_2
                    PREMIUM_TAG_DISCOUNT_COLOR_2 = customizer.premium_tag_discount_color_2 ?: PREMIUM_TAG_DISCOUNT_COLOR_2

                    PREMIUM_BUTTON_SELECTOR_TEXT_COLOR = customizer.premium_button_selector_text_color ?: PREMIUM_BUTTON_SELECTOR_TEXT_COLOR

                    PREMIUM_CARROUSEL_CARD_TEXT_COLOR = customizer.premium_carrousel_card_text_color ?: PREMIUM_CARROUSEL_CARD_TEXT_COLOR
                    PREMIUM_CARROUSEL_CARD_COLOR = customizer.premium_carrousel_card_color ?: PREMIUM_CARROUSEL_CARD_COLOR
                    PREMIUM_CARROUSEL_CARD_SELECTED_TEXT_COLOR = customizer.premium_carrousel_card_selected_text_color ?: PREMIUM_CARROUSEL_CARD_SELECTED_TEXT_COLOR
                    PREMIUM_CARROUSEL_CARD_SELECTED_COLOR = customizer.premium_carrousel_card_selected_color ?: PREMIUM_CARROUSEL_CARD_SELECTED_COLOR
                }
            }
        } catch (e: Exception) { }
    }
}
