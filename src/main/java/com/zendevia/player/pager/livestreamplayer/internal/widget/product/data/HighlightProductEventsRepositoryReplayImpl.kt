/*
 * Turns replay actions into highlight-product events. Upstream ReplayEvents pass through
 * MappedHighlightProductEventsFlow and its collector, which call toHighlightProductEvent here and
 * forward only non-null results. A NewEvent maps one action on its own. A ResetEvent replays all
 * the actions it carries, in order, into one Reset that holds the products still highlighted at
 * the end. Only product entities count, each reduced to a LivestreamProduct that holds just its
 * id, and no state is kept between calls.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.Flow

internal class HighlightProductEventsRepositoryReplayImpl(
    livestreamReplayActionsRepository: LivestreamReplayActionsRepository
) : HighlightProductEventsRepository {

    /**
     * Each collector starts its own collection of actionsFlow; passing this during construction
     * only stores the reference until collection begins.
     */
    override val highlightProductEventsFlow: Flow<HighlightProductEvent> = MappedHighlightProductEventsFlow(
        upstream = livestreamReplayActionsRepository.actionsFlow,
        repository = this
    )

    private fun getHighlightedProducts(events: List<LivestreamReplayAction>): List<LivestreamProduct> {
        val highlightProductEvents = events.mapNotNull {
            mapToHighlightProductEvent(it)
        }
        // Example: Highlight A, then MultiHighlight [B, C], then Unhighlight C gives the unique
        // products A, B and C, and the replay leaves only B highlighted, so the result is [B].
        // Order is first appearance, because mutableSetOf keeps insertion order.
        return getUniqueProducts(highlightProductEvents).filter { isHighlighted(it, highlightProductEvents) }
    }

    private fun getUniqueProducts(
        events: List<HighlightProductEvent>
    ): Set<LivestreamProduct> {
        val set = mutableSetOf<LivestreamProduct>()
        events.forEach { event ->
            when (event) {
                is HighlightProductEvent.MultipleProduct.Highlighted -> set.addAll(event.products)
                is HighlightProductEvent.MultipleProduct.UnHighlighted -> set.addAll(event.products)
                is HighlightProductEvent.SingleProduct.Highlighted -> set.add(event.product)
                is HighlightProductEvent.SingleProduct.UnHighlighted -> set.add(event.product)
                else -> Unit
            }
        }
        return set
    }

    // Replays the events in order to find whether the product ends up highlighted.
    private fun isHighlighted(
        product: LivestreamProduct,
        events: List<HighlightProductEvent>
    ): Boolean {
        // A single highlight keeps only its own product, and a multi highlight keeps only its
        // listed ones, so every other product turns false. Unhighlights clear just the named
        // products, and Reset clears all of them. The cost is the number of products times the
        // number of events.
        return events.fold(false) { state, event ->
            when (event) {
                is HighlightProductEvent.MultipleProduct.Highlighted -> event.products.contains(product)
                is HighlightProductEvent.MultipleProduct.UnHighlighted -> if (event.products.contains(product)) false else state
                is HighlightProductEvent.SingleProduct.Highlighted -> event.product == product
                is HighlightProductEvent.SingleProduct.UnHighlighted -> if (event.product == product) false else state
                is HighlightProductEvent.Reset -> false
                else -> state
            }
        }
    }

    private fun mapToHighlightProductEvent(action: LivestreamReplayAction): HighlightProductEvent? {
        return when (action) {
            is LivestreamReplayAction.HighlightEntity -> {
                action.entity.toProduct()?.let {
                    HighlightProductEvent.SingleProduct.Highlighted(it)
                } ?: run {
                    HighlightProductEvent.Reset(listOf())
                }
            }

            is LivestreamReplayAction.MultiHighlightEntity -> {
                val products = action.entities.mapNotNull { it.toProduct() }
                if (products.isEmpty().not()) {
                    HighlightProductEvent.MultipleProduct.Highlighted(products)
                } else {
                    HighlightProductEvent.Reset(listOf())
                }
            }

            is LivestreamReplayAction.UnhighlightEntity -> {
                // Unhighlighting a non-product gives null, so the action is dropped.
                action.entity.toProduct()?.let {
                    HighlightProductEvent.SingleProduct.UnHighlighted(it)
                }
            }

            is LivestreamReplayAction.MultiUnhighlightEntity -> {
                val products = action.entities.mapNotNull { it.toProduct() }
                if (products.isEmpty().not()) {
                    HighlightProductEvent.MultipleProduct.UnHighlighted(products)
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * With no else branch, this when expression compiles only while NewEvent and ResetEvent cover
     * every ReplayEvent type; a null result makes the collector emit nothing.
     */
    internal fun toHighlightProductEvent(event: ReplayEvent<out LivestreamReplayAction>) = when (event) {
        is ReplayEvent.NewEvent -> {
            mapToHighlightProductEvent(event.data)
        }

        is ReplayEvent.ResetEvent -> {
            HighlightProductEvent.Reset(
                highlightProducts = getHighlightedProducts(event.previousData)
            )
        }
    }

    private fun LivestreamEntity.toProduct(): LivestreamProduct? {
        return if (this is LivestreamEntity.ProductEntity) {
            LivestreamProduct(
                id = this.id
            )
        } else {
            null
        }
    }
}
