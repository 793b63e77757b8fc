/*
 * Keeps the view model's highlightProduct in step with highlight events: a single highlight sets
 * that product, and multiple or reset events take their first product, or null when the list is
 * empty. Either un-highlight clears it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ReplayViewModelObserveHighlightedProductEventsClosure1x1(
    private val viewModel: ReplayViewModel
) : FlowCollector<HighlightProductEvent> {

    override suspend fun emit(value: HighlightProductEvent) {
        // The when has no else branch, so each event subtype must be listed.
        viewModel.highlightProduct = when (value) {
            is HighlightProductEvent.SingleProduct.Highlighted -> value.product
            is HighlightProductEvent.MultipleProduct.Highlighted -> value.products.firstOrNull()
            is HighlightProductEvent.Reset -> value.highlightProducts.firstOrNull()
            is HighlightProductEvent.SingleProduct.UnHighlighted -> null
            is HighlightProductEvent.MultipleProduct.UnHighlighted -> null
        }
    }
}
