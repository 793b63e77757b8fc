/*
 * Holds one pager entry: a numeric id, its content category and the feed element it displays.
 */
package com.zendevia.player.pager

import com.zendevia.common.feed.FeedElement

/**
 * Pager item
 */
data class PagerItem(
    val id: Long,
    val type: ItemType,
    val feedElement: FeedElement,
) {

    /**
     * Pager item type
     */
    enum class ItemType {
        VIDEO, BETWEEN_AD, LIVE, TRAILER, REPLAY, COMPLETED
    }
}
