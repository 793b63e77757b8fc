/*
 * Turns the livestream product data source's highlight-event stream into the domain
 * HighlightProductEvent stream. Each upstream event is converted by its concrete subtype. Entities
 * that are not ProductEntity are dropped, and only their ids are carried into LivestreamProduct. A
 * highlight event left with no products becomes a Reset with an empty list, which clears
 * highlights. An unhighlight event left with no products becomes null, and mapNotNull removes it
 * from the flow.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class HighlightProductEventsRepositoryLiveImpl(
    livestreamProductDataSource: LivestreamProductDataSource
) : HighlightProductEventsRepository {

    /**
     * The conversion runs for each collector of the upstream flow. Events that convert to null are
     * skipped rather than emitted.
     */
    override val highlightProductEventsFlow: Flow<HighlightProductEvent> =
        livestreamProductDataSource.productHighlightEventFlow
            .mapNotNull {
                it.toHighlightProductEvent()
            }

    private fun LivestreamProductHighlightEvent.toHighlightProductEvent(): HighlightProductEvent? {
        // This when has no else branch, so the compiler demands a branch for any new event
        // subtype.
        return when (this) {
            is LivestreamProductHighlightEvent.SingleEvent.Highlighted -> toSingleHighlightEvent()
            is LivestreamProductHighlightEvent.SingleEvent.UnHighlighted -> toSingleUnHighlightEvent()
            is LivestreamProductHighlightEvent.MultiEvent.Highlighted -> toMultipleHighlightEvent()
            is LivestreamProductHighlightEvent.MultiEvent.UnHighlighted -> toMultipleUnHighlightEvent()
            is LivestreamProductHighlightEvent.ResetEvent -> toProductResetEvent()
        }
    }

    private fun LivestreamProductHighlightEvent.MultiEvent.Highlighted.toMultipleHighlightEvent(): HighlightProductEvent {
        val products = productEntities.mapNotNull { it.toProduct() }

        // For example, entities [product "a", non-product] give Highlighted([a]). A list with only
        // non-product entities, or an empty list, gives an empty Reset.
        return if(products.isEmpty()) {
            HighlightProductEvent.Reset(highlightProducts = emptyList())
        } else {
            HighlightProductEvent.MultipleProduct.Highlighted(products = products)
        }
    }

    private fun LivestreamProductHighlightEvent.MultiEvent.UnHighlighted.toMultipleUnHighlightEvent(): HighlightProductEvent.MultipleProduct.UnHighlighted? {
        val products = productEntities.mapNotNull { it.toProduct() }
        // Returning null drops the event instead of emitting an unhighlight with no products.
        return if (products.isEmpty()) {
            null
        } else {
            HighlightProductEvent.MultipleProduct.UnHighlighted(products = products)
        }
    }

    /**
     * Only the id is copied. Any other entity kind maps to null so that callers can filter it out
     * with mapNotNull.
     */
    private fun LivestreamEntity.toProduct(): LivestreamProduct? {
        return when (this) {
            is LivestreamEntity.ProductEntity -> LivestreamProduct(id = id)
            else -> null
        }
    }

    private fun LivestreamProductHighlightEvent.ResetEvent.toProductResetEvent(): HighlightProductEvent.Reset {
        // If no entity is a product, this yields a Reset with an empty list, so all highlights are
        // cleared.
        return HighlightProductEvent.Reset(
            highlightProducts = highlightedProductEntities.mapNotNull { it.toProduct() }
        )
    }

    private fun LivestreamProductHighlightEvent.SingleEvent.Highlighted.toSingleHighlightEvent(): HighlightProductEvent {
        val product = productEntity.toProduct()

        // A non-product entity is treated as a highlight of nothing, which produces an empty
        // Reset.
        return if (product == null) {
            HighlightProductEvent.Reset(highlightProducts = emptyList())
        } else {
            HighlightProductEvent.SingleProduct.Highlighted(product = product)
        }
    }

    private fun LivestreamProductHighlightEvent.SingleEvent.UnHighlighted.toSingleUnHighlightEvent(): HighlightProductEvent.SingleProduct.UnHighlighted? {
        val product = productEntity.toProduct()

        // A null result here means the flow skips this unhighlight event.
        return if (product == null) {
            null
        } else {
            HighlightProductEvent.SingleProduct.UnHighlighted(product = product)
        }
    }
}
