/*
 * Suspending contract for fetching an initial batch of feed elements from an origin index, then
 * single further elements.
 */
package com.zendevia.player.pager.internal.lazy

import com.zendevia.common.feed.FeedElement

internal interface LazyLoader {

    suspend fun loadNextFeedElement(): FeedElement?

    suspend fun loadFirstFeedElements(originIndex: Int): List<FeedElement>
}
