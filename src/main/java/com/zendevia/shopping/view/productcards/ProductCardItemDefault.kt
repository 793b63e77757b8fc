/*
 * Describes a default-styled product card: preformatted price and CTA labels, visibility flags, a
 * corner radius and a ThemedResources set. The companion picks one of two shared ThemedResources
 * instances from a dark-mode flag, so every card with the same theme holds the same object. Each
 * getter returns an Android resource id, not a resolved color or drawable.
 */
package com.zendevia.shopping.view.productcards

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import cm.ConfigBlock
import com.zendevia.shopping.R
import com.zendevia.uikit.R as UiR

data class ProductCardItemDefault(
    override val productId: String,
    val productName: String,
    val priceLabel: String,
    val originalPriceLabel: String?,
    val productImageUrl: String?,
    val ctaLabel: String,
    val isCtaVisible: Boolean,
    val isPriceVisible: Boolean,
    override val onItemClick: ConfigBlock,
    val themedResources: ThemedResources,
    val cornerRadius: Float
) : ProductCardItem {
    interface ThemedResources {

        @DrawableRes
        fun getBackgroundDrawableRes(): Int

        @ColorRes
        fun getTextColorRes(): Int

        @ColorRes
        fun getTextOriginalPriceColorRes(): Int

        @DrawableRes
        fun getImagePlaceholderBackgroundDrawableRes(): Int

        @ColorRes
        fun getImagePlaceholderTextColor(): Int
    }

    /**
     * Prints every constructor property in declaration order; themedResources prints via the
     * anonymous object's default Object.toString.
     */
    override fun toString(): String {
        return "ProductCardItemDefault(productId=$productId, productName=$productName, priceLabel=$priceLabel, originalPriceLabel=$originalPriceLabel, productImageUrl=$productImageUrl, ctaLabel=$ctaLabel, isCtaVisible=$isCtaVisible, isPriceVisible=$isPriceVisible, onItemClick=$onItemClick, themedResources=$themedResources, cornerRadius=$cornerRadius)"
    }

    companion object {

        fun getThemedResources(
            isDark: Boolean
        ): ThemedResources {
            // true gives the dark set and false the light set; each call for the same flag returns
            // the same instance.
            return when (isDark) {
                true -> darkThemedResources
                false -> lightThemedResources
            }
        }

        /**
         * Dark theme: white text, off-white placeholder text, dark background drawables.
         */
        private val darkThemedResources: ThemedResources = object : ThemedResources {
            override fun getBackgroundDrawableRes(): Int {
                return R.drawable.fw_shopping__shape_bg_product_card_dark
            }

            override fun getTextColorRes(): Int {
                return UiR.color.fw__gnt_white
            }

            override fun getTextOriginalPriceColorRes(): Int {
                return R.color.fw_shopping__original_price_dark_theme
            }

            override fun getImagePlaceholderBackgroundDrawableRes(): Int {
                return R.drawable.fw_shopping__product_placeholder_background_dark_theme
            }

            override fun getImagePlaceholderTextColor(): Int {
                return UiR.color.fw__gnt_off_white
            }
        }

        /**
         * Light theme: gray text with light background drawables.
         */
        private val lightThemedResources: ThemedResources = object : ThemedResources {
            override fun getBackgroundDrawableRes(): Int {
                return R.drawable.fw_shopping__shape_bg_product_card_light
            }

            override fun getTextColorRes(): Int {
                return UiR.color.fw__gray
            }

            override fun getTextOriginalPriceColorRes(): Int {
                return R.color.fw_shopping__original_price_light_theme
            }

            override fun getImagePlaceholderBackgroundDrawableRes(): Int {
                return R.drawable.fw_shopping__product_placeholder_background_light_theme
            }

            override fun getImagePlaceholderTextColor(): Int {
                // Placeholder text reuses the main text color, so changing getTextColorRes also
                // changes light placeholders.
                return getTextColorRes()
            }
        }
    }
}
