/*
 * Maps live product enable and disable events into sold-out events, through
 * MappedSoldOutProductEventsFlow and its collector, which call toDisableProductEvent for each
 * upstream value. A single event becomes a per-product Disabled or Enabled event, and a reset
 * becomes one Reset that lists the disabled products. Only product entities are kept, each reduced
 * to a LivestreamProduct with its id.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductDisableEvent
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.SoldOutProductEvent
import kotlinx.coroutines.flow.Flow

internal class SoldOutProductEventsRepositoryLiveImpl(
    livestreamProductDataSource: LivestreamProductDataSource
) : SoldOutProductEventsRepository {

    override val soldOutProductEventFlow: Flow<SoldOutProductEvent> = MappedSoldOutProductEventsFlow(
        upstream = livestreamProductDataSource.productDisableEventFlow,
        repository = this
    )

    /**
     * This when has no else branch, so any new LivestreamProductDisableEvent subtype must get a
     * branch here. The result is nullable because the single-event mappers return null for
     * non-product entities.
     */
    internal fun toDisableProductEvent(event: LivestreamProductDisableEvent) = when (event) {
        is LivestreamProductDisableEvent.SingleEvent.Disabled -> {
            toProductSingleDisableEvent(event)
        }

        is LivestreamProductDisableEvent.SingleEvent.Enabled -> {
            toProductSingleEnableEvent(event)
        }

        is LivestreamProductDisableEvent.ResetEvent -> {
            toProductResetEvent(event)
        }
    }

    private fun toProductSingleDisableEvent(
        event: LivestreamProductDisableEvent.SingleEvent.Disabled
    ): SoldOutProductEvent.SingleProduct.Disabled? {
        return event.productEntity.toProduct()?.let {
            SoldOutProductEvent.SingleProduct.Disabled(it)
        }
    }

    private fun toProductSingleEnableEvent(
        event: LivestreamProductDisableEvent.SingleEvent.Enabled
    ): SoldOutProductEvent.SingleProduct.Enabled? {
        return event.productEntity.toProduct()?.let {
            SoldOutProductEvent.SingleProduct.Enabled(it)
        }
    }

    /**
     * Never null: non-product entities are filtered out, and an empty list still yields a Reset
     * with no disabled products.
     */
    private fun toProductResetEvent(
        event: LivestreamProductDisableEvent.ResetEvent
    ) = SoldOutProductEvent.Reset(
        disabledProducts = event.disabledProductEntities.mapNotNull {
            it.toProduct()
        }
    )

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
