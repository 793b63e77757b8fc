package com.zendevia.channelconn.product

import kotlinx.coroutines.flow.Flow

/**
 * Supplies per-livestream product state as flows: highlight and disable changes arrive as events,
 * while the full product list arrives as a set.
 */
interface LivestreamProductDataSource {
    /**
     * Product Highlight events information.
     */
    val productHighlightEventFlow: Flow<LivestreamProductHighlightEvent>

    /**
     * Product Disable events information.
     */
    val productDisableEventFlow: Flow<LivestreamProductDisableEvent>

    /**
     * All products information for a livestream.
     */
    val productsFlow: Flow<List<LivestreamProduct>>
}
