/*
 * Holds the call-to-action button settings, namely its label choice and loader colour, both with
 * defaults.
 */
package com.zendevia.shopping

import androidx.annotation.ColorInt

data class ShoppingCtaButtonOptions(
    val text: Text = Text.ADD_TO_CART,
    @ColorInt val loaderColor: Int = DEFAULT_LOADER_COLOR,
) {
    enum class Text {
        ADD_TO_CART,
        SHOP_NOW,
        NONE
    }

    companion object {
        /**
         * The hex literal is too large for an Int and so is a Long, and toInt() keeps its low 32
         * bits.
         */
        const val DEFAULT_LOADER_COLOR: Int = 0xFFF84D5F.toInt()
    }
}
