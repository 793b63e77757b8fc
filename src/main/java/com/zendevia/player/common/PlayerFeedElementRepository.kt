/*
 * Contract for a feed source: observers read the element list and the playing index as state
 * flows, while the suspend loads report success or an empty feed.
 */
package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement
import kotlinx.coroutines.flow.StateFlow

interface PlayerFeedElementRepository {
    val feedElementsFlow: StateFlow<List<FeedElement>>
    val playingFeedElementIndexFlow: StateFlow<Int>
    val firstFeedElement: FeedElement?
    val lastFeedElement: FeedElement?
    val playingFeedElement: FeedElement?
    var playingFeedElementIndex: Int

    /**
     * Returns a result rather than throwing, so callers branch on Success or EmptyFeed.
     */
    suspend fun loadFirstFeedElements(selectedIndex: Int): PlayerFeedElementRepositoryResult

    suspend fun loadNextFeedElement(): PlayerFeedElementRepositoryResult

    fun getFeedElementById(id: String): FeedElement?

    fun removeFeedElement(id: String)

    fun hasPrev(): Boolean

    fun hasNext(): Boolean
}
