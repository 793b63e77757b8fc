package com.zendevia.shopping.internal.productdetails

import androidx.annotation.ColorRes
import com.zendevia.common.product.ProductImage
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorSelectorState

/**
 * One row of the product details list; rows with the same id are the same row for DiffUtil.
 */
internal interface ProductDetailsItem {
    val id: String
}

/** The image pager row with the key-moment button. */
internal data class HeaderItem(
    override val id: String,
    val images: List<ProductImage>,
    val selectedImagePosition: Int,
    val theme: ShoppingTheme,
    val isKeyMoment: Boolean,
    val navigateToKeyMomentCallBack: (() -> Unit)?,
) : ProductDetailsItem {
    val imagePosition: Int get() = selectedImagePosition
    val isKeyMomentVisible: Boolean get() = isKeyMoment
    val onKeyMomentClick: (() -> Unit)? get() = navigateToKeyMomentCallBack
}

/** The color swatches row. */
internal data class ColorSelectorItem(
    override val id: String,
    @ColorRes val colorIntForSeparator: Int,
    val colorSelectorState: ProductColorSelectorState,
) : ProductDetailsItem {
    @get:ColorRes
    val dividerColorRes: Int get() = colorIntForSeparator
    val attribute: ProductColorSelectorState get() = colorSelectorState
}

/** One attribute row (size, material...) that opens the options screen. */
internal data class OptionsItem(
    override val id: String,
    val optionName: String,
    val optionValue: String,
    val isSelected: Boolean,
    val backgroundRes: Colors,
    val productAttribute: ProductAttribute,
) : ProductDetailsItem {
    val title: String get() = optionName
    val subTitle: String get() = optionValue
    val colors: Colors get() = backgroundRes
    val attribute: ProductAttribute get() = productAttribute

    /** isSelected holds whether the chosen value is available; an unavailable one shows a note. */
    val isUnavailable: Boolean get() = !isSelected

    /** The row's colors for one theme. */
    class Colors(
        @ColorRes private val textColor: Int,
        @ColorRes private val arrowTintColor: Int,
        @ColorRes private val dividerColor: Int,
    ) {
        @ColorRes fun textColorRes(): Int = textColor
        @ColorRes fun arrowTintColorRes(): Int = arrowTintColor
        @ColorRes fun dividerColorRes(): Int = dividerColor
    }

    companion object {
        val darkStyle = Colors(
            R.color.fw_shopping__white_text_selector,
            R.color.fw_shopping__arrows_color,
            R.color.fw_shopping__divider_color_dark_theme,
        )
        val lightStyle = Colors(
            R.color.fw_shopping__grey_text_selector,
            R.color.fw_shopping__arrows_color,
            R.color.fw_shopping__divider_color_light_theme,
        )
    }
}

/** The description row; the text is HTML. */
internal data class DescriptionItem(
    override val id: String,
    val description: String,
    @ColorRes val backgroundRes: Int,
    @ColorRes val textSelectable: Int,
) : ProductDetailsItem {
    @get:ColorRes
    val titleColorRes: Int get() = backgroundRes
    @get:ColorRes
    val subTitleColorRes: Int get() = textSelectable
    val subTitle: String? get() = description
}

/** Payload: only the header's image position changed. */
internal class ImagePositionUpdate(val position: Int)

/** Payload: only the selected color changed. */
internal object ColorSelectionUpdate

/** A row was selected and should be scrolled to. */
internal data class ItemSelected(val position: Int)

/** Scroll the details list to [position]. */
internal data class ScrollToPosition(val position: Int)

/** Sorts images by their position; images without one go last. */
internal class ImagePositionComparator : Comparator<ProductImage> {
    override fun compare(o1: ProductImage, o2: ProductImage): Int =
        (o1.position ?: Int.MAX_VALUE).compareTo(o2.position ?: Int.MAX_VALUE)
}

/** Clicks on an attribute row; the details fragment handles them. */
internal interface OnAttributeClickListener {
    fun onAttributeClick(attribute: ProductAttribute)
}
