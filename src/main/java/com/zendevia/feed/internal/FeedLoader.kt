package com.zendevia.feed.internal

import com.zendevia.common.feed.FeedElement
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.local.LocalFeedStoreImpl
import com.zendevia.feed.internal.remote.EmptyFeedResponse
import com.zendevia.feed.internal.remote.EndOfFeedResponse
import com.zendevia.feed.internal.remote.FailureResult
import com.zendevia.feed.internal.remote.NoInternetConnectionResponse
import com.zendevia.feed.internal.remote.PageSuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class FeedLoader(private val repository: FeedRepositoryImpl) {

    suspend fun load(
        data: CoroutineScope
    ): FeedResult {
        // Cancels any in-flight fetch so only the newest request owns parentJob.
        repository.parentJob?.cancel()
        repository.parentJob = null

        val job = data.async { repository.remoteService.fetchPage(repository.pageSize) }
        repository.parentJob = job

        // Comparing job with parentJob after await detects whether a newer load replaced this one
        // while it ran.
        return when (val result = job.await()) {
            is FailureResult -> FeedResult.Error.GeneralError(result.error)

            is EndOfFeedResponse -> FeedResult.EndOfFeed

            is EmptyFeedResponse -> {
                // There is a chance that this request was started before
                // and user executed another request
                // In this case don't do anything and return the current state of the list
                val isNewRequest = job != repository.parentJob
                if (isNewRequest) {
                    return FeedResult.Success
                }

                (repository.localCache as LocalFeedStoreImpl).run {
                    items.value = emptyList()
                    selectedIndex.value = -1
                }
                return repository.getFeedElements()
            }

            is PageSuccessResult -> {
                // Means that new request was executed after this one,
                // so we want to return the current state of the list
                // and don't do anything else
                val isNewRequest = job != repository.parentJob
                if (isNewRequest) {
                    return FeedResult.Success
                }

                val elements = result.nodes.mapNotNull { model ->
                    repository.nodeMapper.map(
                        node = model,
                        feedResource = result.feedResource,
                        variant = result.variant
                    )
                }
                val filtered = repository.filterVisibleElements(elements)

                // One placeholder for every element already in the store
                val oldList = mutableListOf<FeedElement?>()
                (repository.localCache as LocalFeedStoreImpl).items.value.indices.forEach {
                    oldList.add(
                        null
                    )
                }
                oldList.addAll(filtered)

                // Insert into the current list based on the index in the server list
                repository.insertPendingElements(oldList, true)

                val newList = oldList.toList()

                (repository.localCache as LocalFeedStoreImpl).run {
                    // The placeholders still in newList are appended too; toSet drops duplicates,
                    // keeping first occurrences in order.
                    items.value = (items.value + newList.filterNotNull()).toSet().toList()
                }
                repository.logger.v("FeedRepo -> Size of the new list: ${newList.size}")
                // Subscribes the new elements to their live channels.
                repository.subscribeToChannels(newList.filterNotNull())
                FeedResult.Success
            }

            NoInternetConnectionResponse -> FeedResult.Error.NoInternetConnectionError
        }
    }
}
