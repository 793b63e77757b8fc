/*
 * Models highlight changes as a sealed hierarchy. A consumer can handle them exhaustively: a Reset
 * carrying the complete highlighted list, or a highlight or unhighlight of one product or of
 * several.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model

import com.zendevia.common.livestream.LivestreamProduct

internal sealed interface HighlightProductEvent {

    /**
     * Carries the full set of highlighted products, not a change to the current set.
     */
    data class Reset(
        val highlightProducts: List<LivestreamProduct>
    ) : HighlightProductEvent

    sealed interface SingleProduct : HighlightProductEvent {
        val product: LivestreamProduct

        data class Highlighted(override val product: LivestreamProduct) : SingleProduct
        data class UnHighlighted(override val product: LivestreamProduct) : SingleProduct
    }

    /**
     * Same pair of actions as SingleProduct, applied to a list of products in one event.
     */
    sealed interface MultipleProduct : HighlightProductEvent {
        val products: List<LivestreamProduct>
        data class Highlighted(override val products: List<LivestreamProduct>) : MultipleProduct
        data class UnHighlighted(override val products: List<LivestreamProduct>) : MultipleProduct
    }
}
