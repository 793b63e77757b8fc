package com.zendevia.channelconn.product

import com.zendevia.channelconn.LivestreamEntity

/**
 * Three granularities: one product, several products at once, or a reset carrying the complete
 * highlighted list.
 */
sealed interface LivestreamProductHighlightEvent {
    /**
     * Each subtype carries exactly one product, and the when-branches over this sealed hierarchy
     * must cover both Highlighted and UnHighlighted.
     */
    sealed interface SingleEvent: LivestreamProductHighlightEvent {
        /**
         * Product entity information for the product.
         */
        val productEntity: LivestreamEntity.ProductEntity

        /**
         * Product has been highlighted.
         */
        data class Highlighted(override val productEntity: LivestreamEntity.ProductEntity): SingleEvent

        /**
         * Product has been un-highlighted.
         */
        data class UnHighlighted(override val productEntity: LivestreamEntity.ProductEntity): SingleEvent
    }

    /**
     * Carries several products in one event, so a consumer can apply them together rather than one
     * at a time.
     */
    sealed interface MultiEvent: LivestreamProductHighlightEvent {
        /**
         * Product entity information for the products.
         */
        val productEntities: List<LivestreamEntity.ProductEntity>

        /**
         * Products have been highlighted.
         */
        data class Highlighted(override val productEntities: List<LivestreamEntity.ProductEntity>): MultiEvent

        /**
         * Products has been un-highlighted.
         */
        data class UnHighlighted(override val productEntities: List<LivestreamEntity.ProductEntity>): MultiEvent
    }

    /**
     * Event to hold information about what products are currently highlighted.
     */
    data class ResetEvent(
        val highlightedProductEntities: List<LivestreamEntity.ProductEntity>
    ): LivestreamProductHighlightEvent
}
