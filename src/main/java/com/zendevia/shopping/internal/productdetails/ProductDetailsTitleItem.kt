/*
 * Describes the product title row. DiffUtil matches it by id, compares it by data class equality,
 * and sends name and price changes as partial payloads.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

internal data class ProductDetailsTitleItem(
    override val id: String,
    val productName: String,
    val productPrice: String,
    val originalPrice: String,
    val isLinkButtonVisible: Boolean,
    @param:ColorInt val mainTextColor: Int,
    @param:ColorRes val originalPriceTextColorRes: Int,
    val hidePrice: Boolean
) : ProductDetailsItem
