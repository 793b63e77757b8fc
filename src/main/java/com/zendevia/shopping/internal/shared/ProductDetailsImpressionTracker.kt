/*
 * Emits a product-details impression when the screen is product details and the action is 3, 4 or
 * 6. The current product's internal id is then stored in the manager's pendingProductIds, so later
 * calls for that id emit nothing.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.ProductUtils

internal class ProductDetailsImpressionTracker(
    private val viewModel: ShoppingStateManager,
) {

    suspend fun track(
        state: ScreenState,
        action: Int,
    ) {
        val isOpenAction = action == 3 ||
                action == 6 ||
                action == 4

        val currentState = viewModel.shoppingStateValues.value
        val productId = currentState?.currentProduct?.internalId

        // A null id never counts as tracked, and it is never stored. With no current product, the
        // check passes on every call.
        val alreadyTracked = productId != null && viewModel.pendingProductIds.contains(productId)

        if (state.type == ShoppingScreen.PRODUCT_DETAILS &&
            isOpenAction &&
            !alreadyTracked
        ) {
            // State is read again here, and a null value skips the event. The id from the first
            // read is still recorded.
            viewModel.shoppingStateValues.value?.let { latestState ->
                viewModel.emitEvent(
                    ShoppingEvent.ProductDetailsImpression(
                        ProductUtils.toTrackingPayload(latestState)
                    )
                )
            }
            if (productId != null) {
                viewModel.pendingProductIds.add(productId)
            }
        }
    }
}
