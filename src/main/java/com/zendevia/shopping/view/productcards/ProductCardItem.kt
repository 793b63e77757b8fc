/*
 * Sealed card item type; every variant supplies productId and onItemClick.
 */
package com.zendevia.shopping.view.productcards

import cm.ConfigBlock

sealed interface ProductCardItem {
    val productId: String
    val onItemClick: ConfigBlock
}
