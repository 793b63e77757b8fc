package com.zendevia.shopping.internal.productdetails.colorselector

import androidx.annotation.DrawableRes
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.shopping.R

/**
 * One color swatch: the color option, the image shown for it, and whether it is chosen and can be
 * chosen.
 */
internal data class ProductColorItem(
    val value: ProductUnitOption,
    val productImage: ProductImage?,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val style: Style,
) {
    val image: ProductImage? get() = productImage
    val colorOption: ProductUnitOption get() = value

    /** The frame of a selected swatch and the cover of an unavailable one, per theme. */
    data class Style(
        @DrawableRes val selectedFrameRes: Int,
        @DrawableRes val notAvailableRes: Int,
    )

    companion object {
        val defaultStyle = Style(
            R.drawable.fw_shopping__shape_product_color_selected_dark_theme,
            R.drawable.fw_shopping__shape_product_color_not_available_dark_theme,
        )
        val fallbackStyle = Style(
            R.drawable.fw_shopping__shape_product_color_selected_light_theme,
            R.drawable.fw_shopping__shape_product_color_not_available_light_theme,
        )
    }
}

/**
 * The color row: label colors, the chosen color's name and the swatches.
 */
internal data class ProductColorSelectorState(
    val backgroundRes: Int,
    val deselectRes: Int,
    val selectedColor: String,
    val colorOptions: List<ProductColorItem>,
) {
    val selectedOption: String get() = selectedColor
}
