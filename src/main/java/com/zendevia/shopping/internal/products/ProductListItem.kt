/*
 * Holds one row's display data: the product name, the formatted price, an optional icon URL,
 * colour and theme, the key-moment flag and callback, and the source product.
 */
package com.zendevia.shopping.internal.products

import androidx.annotation.ColorRes
import com.zendevia.common.product.Product
import com.zendevia.shopping.ShoppingTheme

internal data class ProductListItem(
    val productName: String,
    val productPrice: String,
    val iconUrl: String?,
    val product: Product,
    val hidePrice: Boolean,
    @ColorRes val textColor: Int,
    val theme: ShoppingTheme,
    val hasKeyMoment: Boolean,
    val onKeyMomentClicked: (() -> Unit)?
)
