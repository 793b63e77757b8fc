/*
 * Fetches between-video ads and queues each in the repository's pendingInsertions by ad index, all
 * within a timeout; a setting of 5 seconds gives 5000 ms. Returns the Deferred, which completes
 * with true.
 */
package com.zendevia.feed.internal

import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

internal class AdsFetchTimeoutWrapper(
    private val repository: FeedRepositoryImpl
) {
    // Ten seconds when the ad option sets no timeout
    suspend fun fetch() =
        withTimeout(
            (repository.adOption.adsFetchTimeoutInSeconds?.times(1000L) ?: 10_000L)
        ) {
            async {
                val ads = repository.adsRepository.createRmnBetweenAdVideosFrom()
                ads.entries.forEach { (adIndex, ad) ->
                    repository.pendingInsertions[adIndex] = ad
                }
                true
            }
        }
}
