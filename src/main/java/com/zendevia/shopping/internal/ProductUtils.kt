/*
 * Holds product helpers for the shopping UI and its tracking. They build selectable attributes
 * from a product's units, format single prices and price ranges for a locale, pick and apply theme
 * color selectors, and turn ShoppingState into a tracking product payload. ProductUtils exposes
 * the same extensions as plain functions.
 */
package com.zendevia.shopping.internal

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ShoppingState
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

internal fun Product.buildAttributes(): ArrayList<ProductAttribute> {
    val attributes = arrayListOf<ProductAttribute>()

    // The default selection is the first unit whose options all name known attributes and have
    // non-empty values. A unit with no options passes all() and is picked.
    val selectedUnit = units.firstOrNull { unit ->
        unit.options.all { option -> // Add mapped attributes for default selection
            attributeNames.any { it == option.name } && option.value.isNotEmpty()
        }
    }

    attributeNames.forEach { attributeName ->
        val attributeValues = mutableSetOf<String>()
        // The value set is built from every unit, available or not, keeps first-seen order and
        // drops duplicates.
        units.forEach { unit ->
            unit.options.find { it.name == attributeName }?.let {
                attributeValues.add(it.value)
            }
        }

        // When there is no default unit, selectedOption is null and the category falls back to
        // OTHER.
        val selectedOption = selectedUnit?.options?.find{ attributeName == it.name }?.value
        val category = selectedUnit?.options?.find{ attributeName == it.name }?.category ?:
        ProductUnitOption.CATEGORY.OTHER

        attributes.add(
            ProductAttribute(
                name = attributeName,
                options = attributeValues,
                category = category,
                selectedOption
            )
        )
    }

    return attributes
}

internal fun Money?.formatPrice(
    locale: Locale,
    default: String
): String {
    return this?.run {
        // currencyCode.name must be an ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException.
        val currency = Currency.getInstance(currencyCode.name)
        val format = NumberFormat.getCurrencyInstance(locale)
        // The locale's default currency symbol is replaced by this currency's symbol for the
        // locale, while grouping and decimals follow the locale. For example, 12.5 USD in
        // Locale.US gives "$12.50". A null receiver returns default.
        val symbol = currency.getSymbol(locale)
        val dfs = (format as DecimalFormat).decimalFormatSymbols
        dfs.currencySymbol = symbol
        format.decimalFormatSymbols = dfs
        format.format(amount)
    } ?: default
}

@ColorRes
internal fun ShoppingTheme.getTextSelectorRes() =
    if (this == ShoppingTheme.DARK) {
        // DARK uses the white text selector; LIGHT uses the grey one.
        R.color.fw_shopping__white_text_selector
    } else {
        R.color.fw_shopping__grey_text_selector
    }

internal fun formatPriceRange(
    locale: Locale,
    minPrice: Money?,
    maxPrice: Money?
): String? {
    // Returns null only when both prices are null.
    if (minPrice == null && maxPrice == null) {
        return null
    }

    val min = minPrice.formatPrice(locale, "")
    // Uses Money equality: 10 and 20 USD give "$10.00 - $20.00", while equal prices give just
    // "$10.00".
    val max = if (minPrice != maxPrice) {
        " - ${maxPrice.formatPrice(locale, "")}"
    } else {
        ""
    }

    return "$min$max"
}

internal fun ImageView.setTintColor(
    @ColorRes colorRes: Int
) {
    // A color state list is set instead of a single color, so the tint follows the view's state
    // through the selector.
    imageTintList = ContextCompat.getColorStateList(context, colorRes)
}

internal fun ShoppingState.toTrackingPayload(): TrackingEvent.VisitorEvent.Shopping.ProductPayload {
    return TrackingEvent.VisitorEvent.Shopping.ProductPayload(
        productId = currentProduct.internalId,
        productName = currentProduct.name,
        unitId = findSelectedUnit()?.internalId ?: "",
        unitUrl = findSelectedUnit()?.url ?: "",
        unitAmount = findSelectedUnit()?.price?.amount ?: 0.0,
        currencyCode = currentProduct.currency,
        quantity = "1",
        variantOptions = currentUserSelection.associate { option ->
            val optionName = option.name.lowercase()
            // Names and values are lowercased, and a missing choice becomes "". If two names
            // collide after lowercasing, associate keeps the last one.
            val optionValue = option.selectedOption?.lowercase().orEmpty()
            optionName to optionValue
        },
        businessStoreId = currentProduct.businessStore.id
    )
}

/**
 * The functions above under one name, as the shopping classes call them.
 */
internal object ProductUtils {
    fun buildAttributes(product: Product): ArrayList<ProductAttribute> = product.buildAttributes()

    fun formatPrice(money: Money?, locale: Locale, default: String): String = money.formatPrice(locale, default)

    fun formatPriceRange(locale: Locale, minPrice: Money?, maxPrice: Money?): String? =
        com.zendevia.shopping.internal.formatPriceRange(locale, minPrice, maxPrice)

    @ColorRes
    fun getTextSelectorRes(theme: ShoppingTheme): Int = theme.getTextSelectorRes()

    fun setTintColor(imageView: ImageView, @ColorRes colorRes: Int) = imageView.setTintColor(colorRes)

    fun toTrackingPayload(state: ShoppingState): TrackingEvent.VisitorEvent.Shopping.ProductPayload =
        state.toTrackingPayload()
}
