/*
 * Translates entity highlight events into product highlight events and emits exactly one event
 * downstream for every input, since no branch yields null. Single events keep their kind when the
 * entity is a product. List events are first narrowed to products, and the event type is then
 * chosen by how many remain.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntitiesHighlighted
import com.zendevia.channelconn.internal.entity.EntitiesUnhighlighted
import com.zendevia.channelconn.internal.entity.EntityHighlighted
import com.zendevia.channelconn.internal.entity.EntityListener
import com.zendevia.channelconn.internal.entity.EntityUnhighlighted
import com.zendevia.channelconn.internal.entity.HighlightedEntitiesReset
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ProductHighlightMapper(
    private val downstream: FlowCollector<LivestreamProductHighlightEvent>,
    private val productDataSource: ProductDataSourceImpl
) : FlowCollector<EntityListener> {
    override suspend fun emit(value: EntityListener) {
        when (value) {
            is EntityHighlighted -> {
                // A highlight of a non-product entity is not dropped; it becomes an empty
                // ResetEvent, whereas the disable mapper emits nothing for such entities.
                if (value.entity is LivestreamEntity.ProductEntity) {
                    LivestreamProductHighlightEvent.SingleEvent.Highlighted(value.entity)
                } else {
                    LivestreamProductHighlightEvent.ResetEvent(emptyList())
                }
            }

            is EntityUnhighlighted -> {
                // Mirrors the highlighted case, so a non-product entity again yields an empty
                // ResetEvent.
                if (value.entity is LivestreamEntity.ProductEntity) {
                    LivestreamProductHighlightEvent.SingleEvent.UnHighlighted(value.entity)
                } else {
                    LivestreamProductHighlightEvent.ResetEvent(emptyList())
                }
            }

            is EntitiesHighlighted -> {
                // For [product A, other X] the filter leaves [A], so a single Highlighted(A) is
                // sent; [A, B] gives a MultiEvent, and [X] alone gives an empty ResetEvent.
                val productEntities =
                    value.entities.filterIsInstance<LivestreamEntity.ProductEntity>()
                when {
                    productEntities.isEmpty() -> LivestreamProductHighlightEvent.ResetEvent(
                        emptyList()
                    )
                    productEntities.size == 1 -> LivestreamProductHighlightEvent.SingleEvent.Highlighted(
                        productEntities.single()
                    )
                    else -> LivestreamProductHighlightEvent.MultiEvent.Highlighted(
                        productEntities
                    )
                }
            }

            is EntitiesUnhighlighted -> {
                // Same narrowing and size choice as the highlight list above, producing
                // UnHighlighted events instead.
                val productEntities =
                    value.entities.filterIsInstance<LivestreamEntity.ProductEntity>()
                when {
                    productEntities.isEmpty() -> LivestreamProductHighlightEvent.ResetEvent(
                        emptyList()
                    )
                    productEntities.size == 1 -> LivestreamProductHighlightEvent.SingleEvent.UnHighlighted(
                        productEntities.single()
                    )
                    else -> LivestreamProductHighlightEvent.MultiEvent.UnHighlighted(
                        productEntities
                    )
                }
            }

            is HighlightedEntitiesReset -> {
                // Carries only the product entities among those still highlighted, and is emitted
                // even when that list is empty.
                LivestreamProductHighlightEvent.ResetEvent(
                    value.highlightedEntities.filterIsInstance<LivestreamEntity.ProductEntity>()
                )
            }
        }.also { productHighlightEvent: LivestreamProductHighlightEvent ->
            downstream.emit(productHighlightEvent)
        }
    }
}
