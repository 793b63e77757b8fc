/*
 * Fetches one feed page from the remote source: the cursor for the page size is computed first,
 * then the query runs only when the network monitor reports connectivity, otherwise
 * NoInternetConnectionResponse is returned.
 */
package com.zendevia.feed.internal

import com.zendevia.feed.internal.remote.NoInternetConnectionResponse
import com.zendevia.feed.internal.remote.RemoteFeedResult
import com.zendevia.feed.internal.remote.RemoteFeedSource

internal class FeedNetworkFetcher(
    private val repository: FeedRepositoryImpl
) {

    suspend fun fetch(): RemoteFeedResult {
        val remoteService = repository.remoteService as RemoteFeedSource
        val cursor = remoteService.cursorAt(repository.pageSize)
        return if (remoteService.networkMonitor.isNetworkAvailable()) {
            remoteService.executeQuery(cursor)
        } else {
            NoInternetConnectionResponse
        }
    }
}
