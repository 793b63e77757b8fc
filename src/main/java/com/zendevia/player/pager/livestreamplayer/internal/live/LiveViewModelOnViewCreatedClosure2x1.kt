/*
 * Forwards each emitted product list to the UI as an update-shopping-products action, without
 * storing it or preparing shopping first.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelOnViewCreatedClosure2x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<List<Product>> {
    override suspend fun emit(value: List<Product>) {
        viewModel.sendUiAction(LiveUiAction.UpdateShoppingProducts(value))
    }
}
