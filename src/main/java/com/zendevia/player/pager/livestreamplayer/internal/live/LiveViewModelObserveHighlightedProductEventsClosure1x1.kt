/*
 * Collects highlight-product events and applies each one to the view model's highlightedProducts
 * collection, logging the event first. Single and multiple highlights add, un-highlights remove,
 * and a reset replaces the whole contents.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelObserveHighlightedProductEventsClosure1x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<HighlightProductEvent> {
    override suspend fun emit(value: HighlightProductEvent) {
        val highlightedProductEvent = value

        viewModel.logger.d("Observing highlight product event highlightedProductEvent: $highlightedProductEvent")

        // Handle event
        when (val event = highlightedProductEvent) {
            is HighlightProductEvent.SingleProduct.Highlighted -> viewModel.highlightedProducts.add(event.product)
            is HighlightProductEvent.MultipleProduct.Highlighted -> viewModel.highlightedProducts.addAll(event.products)
            is HighlightProductEvent.Reset -> {
                // Clearing before adding makes a reset a full replacement: a collection holding A
                // and B, reset with B and C, ends up holding exactly B and C.
                viewModel.highlightedProducts.clear()
                viewModel.highlightedProducts.addAll(event.highlightProducts)
            }
            is HighlightProductEvent.SingleProduct.UnHighlighted -> viewModel.highlightedProducts.remove(event.product)
            is HighlightProductEvent.MultipleProduct.UnHighlighted -> viewModel.highlightedProducts.removeAll(event.products)
        }
    }
}
