package com.zendevia.feed.internal.remote

/** Where the feed's pages come from. */
interface FeedDataSource {
    suspend fun fetchPage(pageNumber: Int): RemoteFeedResult
}
