/*
 * Card item wrapping a full ProductCardDetails; productId is read straight from those details.
 */
package com.zendevia.shopping.view.productcards

import cm.ConfigBlock

data class ProductCardItemCustom(
    val productCardDetails: ProductCardDetails,
    override val onItemClick: ConfigBlock
) : ProductCardItem {

    override val productId: String
        get() = productCardDetails.productId
}
