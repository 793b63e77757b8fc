/*
 * Passes downstream the product lists parsed from update_product messages and from non-error
 * phx_reply messages, and drops every other message.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.product.LivestreamProduct
import kotlinx.coroutines.flow.FlowCollector

internal class ProductUpdateFilter(
    private val downstream: FlowCollector<List<LivestreamProduct>>,
    private val productDataSource: ProductDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // Events outside supportedEvents yield null and are never emitted.
        if (value.event in ProductDataSourceImpl.supportedEvents) {
            when (value.event) {
                "phx_reply" -> {
                    // replies carry the product list unless they report an error
                    if (value.status != "error") {
                        // parseProducts returns null when the reply has no products list, so the
                        // ?.also emits nothing; an empty list is still passed on.
                        productDataSource.parseProducts(value)
                    } else {
                        null
                    }
                }
                "update_product" -> {
                    productDataSource.parseProducts(value)
                }
                else -> null
            }
        } else {
            null
        }?.also { products: List<LivestreamProduct> ->
            downstream.emit(products)
        }
    }
}
