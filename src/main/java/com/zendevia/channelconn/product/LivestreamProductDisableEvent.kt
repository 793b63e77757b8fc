package com.zendevia.channelconn.product

import com.zendevia.channelconn.LivestreamEntity

/**
 * Consumers should treat ResetEvent as the full list of disabled products, so any product missing
 * from it counts as enabled.
 */
sealed interface LivestreamProductDisableEvent {
    /**
     * A single event names exactly one product; a ResetEvent instead replaces the whole disabled
     * state.
     */
    sealed interface SingleEvent: LivestreamProductDisableEvent {
        /**
         * Product entity information for the product
         */
        val productEntity: LivestreamEntity.ProductEntity

        /**
         * The product has been disabled
         */
        data class Disabled(override val productEntity: LivestreamEntity.ProductEntity): SingleEvent

        /**
         * The product has become enabled again
         */
        data class Enabled(override val productEntity: LivestreamEntity.ProductEntity): SingleEvent
    }

    /**
     * Event to hold information about what products are currently disabled
     */
    data class ResetEvent(
        val disabledProductEntities: List<LivestreamEntity.ProductEntity>
    ): LivestreamProductDisableEvent
}
