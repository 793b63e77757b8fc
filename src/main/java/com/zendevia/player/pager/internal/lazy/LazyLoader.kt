package com.zendevia.player.pager.internal.lazy

/**
 * Splits feed loading into a first batch around an origin and later single items.
 */
internal interface LazyLoader {

    suspend fun loadNextFeedElement()

    suspend fun loadFirstFeedElements(originIndex: Int)
}
