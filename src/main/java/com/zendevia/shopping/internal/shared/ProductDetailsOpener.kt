/*
 * Replaces the shared state with one built for the product, clears the back stack, navigates to
 * product details with false, then dispatches RetryAction.INSTANCE.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.update

internal class ProductDetailsOpener(
    private val viewModel: ShoppingStateManager,
    private val product: Product,
) : () -> Unit {
    public override fun invoke() {
        // The state is set first, so the navigation and the dispatch run after the new product
        // state is in place.
        viewModel.shoppingStateFlow.update {
            viewModel.buildState(product)
        }
        viewModel.backStack.clear()
        viewModel.navigateTo(ShoppingScreen.PRODUCT_DETAILS, false)
        viewModel.dispatchAction(RetryAction.INSTANCE)
    }
}
