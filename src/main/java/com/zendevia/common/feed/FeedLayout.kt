package com.zendevia.common.feed

/**
 * How a feed lays out its items.
 */
enum class FeedLayout {
    GRID,
    HORIZONTAL,
    VERTICAL,
}
