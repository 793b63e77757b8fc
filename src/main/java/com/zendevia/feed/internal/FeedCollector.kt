/*
 * Starts a coroutine in the given scope that runs a new FeedNetworkFetcher over the repository;
 * collect returns the Deferred, so callers can await the fetch result.
 */
package com.zendevia.feed.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

/**
 * Launches the repository's [FeedNetworkFetcher] in the given scope.
 */
internal class FeedCollector(
    private val item: CoroutineScope,
    private val repository: FeedRepositoryImpl,
) {
    fun collect() =
        item.async(
            start = CoroutineStart.DEFAULT,
            block = { FeedNetworkFetcher(repository).fetch() },
        )
}
