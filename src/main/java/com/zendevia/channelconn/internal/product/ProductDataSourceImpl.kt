/*
 * Builds the product list, highlight and enable/disable flows from a channel message flow and from
 * the entity handler's highlight and toggle flows, handing itself to each. parseProducts yields
 * null when the payload has no products list and skips any product Gson turns into null.
 * supportedEvents names the events that ProductUpdateFilter lets through to parsing.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.product.LivestreamProduct
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductDisableEvent
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow

internal class ProductDataSourceImpl(
    messageObservable: ChatContext,
    livestreamEntityDataSource: LivestreamEntityHandler,
    private val gson: Gson
) : LivestreamProductDataSource {

    override val productsFlow: Flow<List<LivestreamProduct>>
    override val productHighlightEventFlow: Flow<LivestreamProductHighlightEvent>
    override val productDisableEventFlow: Flow<LivestreamProductDisableEvent>

    init {
        // As in the poll source, the context must be a ChannelMessageObservable or this cast
        // throws during construction.
        val channelConnFlow = (messageObservable as ChannelMessageObservable).flow
        productsFlow = ProductFlow(channelConnFlow, this)
        productHighlightEventFlow = ProductEntityFlow(livestreamEntityDataSource.highlightFlow, this)
        productDisableEventFlow = ProductUpdateFlow(livestreamEntityDataSource.toggleFlow, this)
    }

    // round-trips each raw product map through JSON to build the typed product
    fun parseProducts(message: ChannelMessage): List<LivestreamProduct>? =
        (message.payload["products"] as? List<Map<*, *>>)?.mapNotNull { productMap ->
            gson.fromJson(gson.toJson(productMap), LivestreamProduct::class.java)
        }

    companion object {
        /**
         * ProductUpdateFilter drops any message whose event is not in this list before
         * parseProducts is called.
         */
        val supportedEvents = listOf(
            "update_product",
            "phx_reply"
        )
    }
}
