/*
 * Builds a state for the given product, replaces the shared state flow's value with it, then
 * navigates to product details with true.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.update

internal class ProductDetailsOpenAction(
    private val viewModel: ShoppingStateManager,
    private val product: Product,
) : () -> Unit {
    public override fun invoke() {
        // The state is built once outside update, so a retried update reuses the same object.
        val newState = viewModel.buildState(product)
        viewModel.shoppingStateFlow.update {
            newState
        }
        viewModel.navigateTo(ShoppingScreen.PRODUCT_DETAILS, true)
    }
}
