/*
 * Models sold-out changes as a sealed hierarchy: a full reset of the disabled list, or a single
 * product being disabled or enabled.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model

import com.zendevia.common.livestream.LivestreamProduct

internal sealed interface SoldOutProductEvent {
    /**
     * Carries the complete set of disabled products rather than one change.
     */
    data class Reset(
        val disabledProducts: List<LivestreamProduct>
    ) : SoldOutProductEvent

    sealed interface SingleProduct : SoldOutProductEvent {
        val product: LivestreamProduct

        data class Disabled(override val product: LivestreamProduct) : SingleProduct
        data class Enabled(override val product: LivestreamProduct) : SingleProduct
    }
}
