/*
 * Turns a clicked card index into the product at that index in view.products and hands it to
 * onItemClick. An index out of range throws.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.common.product.Product

internal class ProductCardsViewToProductCardItemCustomClosure(
    private val onItemClick: (Product) -> Unit,
    private val view: ProductCardsView
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        val products = view.products
        onItemClick(products[index])
    }
}
