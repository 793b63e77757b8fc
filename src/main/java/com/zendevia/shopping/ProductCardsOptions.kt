package com.zendevia.shopping

import android.content.Context
import android.view.View
import com.zendevia.common.dpToPx
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * Represents generic options for product cards in shopping feature.
 */
sealed class ProductCardsOptions {

    /**
     *  Button text options.
     */
    enum class Text {
        /**
         * Selects which call-to-action text the default card shows.
         */
        SHOP_NOW,
        BUY_NOW
    }

    /**
     * Configuration options for [ProductCardsOptions] in shopping feature with default UI.
     *
     * @property ctaButtonText specifies the call-to-action button text from the [Text] enums.
     * @property isCtaVisible controls visibility of the CTA button within product cards.
     * @property isPriceVisible controls visibility of product prices within product cards.
     * @property cornerRadius The corner radius of the product card in pixels.
     */
    class Default(
        val ctaButtonText: Text = Text.SHOP_NOW,
        val isCtaVisible: Boolean = true,
        val isPriceVisible: Boolean = true,
        val cornerRadius: Float? = null
    ) : ProductCardsOptions() {
        /**
         * Despite the name, the value is already in pixels.
         */
        companion object {
            // 4 dp converted to pixels with the context from the global DI scope.
            val DEFAULT_CORNER_RADIUS_DP: Float by lazy {
                val holder = ParametersHolder()
                val context = GlobalDiScope.provide<Context>(createKey("", Context::class.java), holder)
                checkNotNull(context) { "No value found for type " + Context::class.java }
                4f.dpToPx(context = context).toFloat()
            }
        }
    }

    /**
     * Configuration options for [ProductCardsOptions] in shopping feature with custom UI
     *
     * @property widthPx The width of the product card in pixels
     * @property heightPx The height of the product card in pixels
     * @property spaceBetweenItems The space between items in the list in pixels
     * @property cardViewStartEndPadding The start/end padding of the product card
     * @property customViewProvider A function that provides the custom product card view.
     */

    class Custom(
        val widthPx: Int,
        val heightPx: Int,
        val spaceBetweenItems: Int,
        val cardViewStartEndPadding: Int,
        val customViewProvider: () -> View
    ) : ProductCardsOptions()
}
