/*
 * Holds one highlighted product's id, optional image url and click callback, with equality and
 * hash based only on id.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

internal data class HighlightedItem(
    val id: String,
    val url: String?,
    val onClick: () -> Unit,
) {

    override fun equals(other: Any?): Boolean {
        val otherHighlightedItem = other as? HighlightedItem ?: return false
        // Items with the same id but a different url or callback compare equal.
        return otherHighlightedItem.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
