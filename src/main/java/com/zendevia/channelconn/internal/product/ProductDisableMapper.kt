/*
 * Translates entity toggle events into product disable events and forwards only those that concern
 * products.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.DisabledEntitiesReset
import com.zendevia.channelconn.internal.entity.EntityContract
import com.zendevia.channelconn.internal.entity.EntityDisabled
import com.zendevia.channelconn.internal.entity.EntityEnabled
import com.zendevia.channelconn.product.LivestreamProductDisableEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ProductDisableMapper(
    private val downstream: FlowCollector<LivestreamProductDisableEvent>,
    private val productDataSource: ProductDataSourceImpl
) : FlowCollector<EntityContract> {
    override suspend fun emit(value: EntityContract) {
        // The when is used as a value, so it covers every EntityContract case; single events for
        // non-product entities give null, and the ?.also below then emits nothing for them.
        when (value) {
            is EntityDisabled -> {
                when (value.entity) {
                    is LivestreamEntity.ProductEntity -> {
                        LivestreamProductDisableEvent.SingleEvent.Disabled(value.entity)
                    }
                    else -> null
                }
            }

            is EntityEnabled -> {
                when (value.entity) {
                    is LivestreamEntity.ProductEntity -> {
                        LivestreamProductDisableEvent.SingleEvent.Enabled(value.entity)
                    }
                    else -> null
                }
            }

            is DisabledEntitiesReset -> {
                // A reset is emitted even when no disabled product remains: for [product P, other
                // entity X] downstream gets ResetEvent([P]), and for [X] alone it gets
                // ResetEvent([]).
                LivestreamProductDisableEvent.ResetEvent(
                    disabledProductEntities = value.disabledEntities.filterIsInstance<LivestreamEntity.ProductEntity>()
                )
            }
        }?.also { productDisableEvent: LivestreamProductDisableEvent ->
            downstream.emit(productDisableEvent)
        }
    }
}
