/*
 * Handles product updates from the livestream by logging them, storing them in products, and
 * sending UI actions.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelObserveUpdateProductsEventsClosure1x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<List<Product>> {
    override suspend fun emit(value: List<Product>) {
        viewModel.logger.d("${viewModel.streamable.id} - Received livestream update products changes - products: $value")
        viewModel.products.value = value
        // When the streamable started with no products, shopping is prepared first with the new
        // list; the update action is always sent after it.
        if (viewModel.streamable.products.isEmpty()) {
            viewModel.sendUiAction(LiveUiAction.PrepareShopping(value))
        }
        viewModel.sendUiAction(LiveUiAction.UpdateShoppingProducts(value))
    }
}
