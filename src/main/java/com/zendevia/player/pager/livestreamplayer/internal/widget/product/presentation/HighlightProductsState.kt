/*
 * Holds the highlighted items as a set, which is empty by default.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

internal data class HighlightProductsState(
    val highlightedItems: Set<HighlightedItem> = setOf()
)
