package com.zendevia.feed.internal

import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedResult

/**
 * Dispatcher for fetching feed based on the resource type.
 * SingleContent feeds take their own fetch path, all other types another one.
 */
internal class FeedFetchDispatcher(
    private val repository: FeedRepositoryImpl,
) {
    /**
     * SingleContent loads a page directly; every other resource goes through refreshFeed.
     */
    suspend fun fetch(): FeedResult = if (repository.feedResource is FeedResource.SingleContent) {
        repository.loadFeedPage()
    } else {
        repository.refreshFeed()
    }
}
