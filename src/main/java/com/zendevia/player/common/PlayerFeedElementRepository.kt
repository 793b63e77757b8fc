package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement
import uo.j0_2
import uo.v_2

internal interface PlayerFeedElementRepository {
    val feedElementsFlow: j0_2
    val playingFeedElementIndexFlow: v_2
    val firstFeedElement: FeedElement?
    val lastFeedElement: FeedElement?
    val playingFeedElement: FeedElement?
    var playingFeedElementIndex: Int

    /**
     * selectedIndex picks which loaded element starts playing; an empty feed is reported as
     * Error.EmptyFeed rather than thrown.
     */
    suspend fun loadFirstFeedElements(selectedIndex: Int): PlayerFeedElementRepositoryResult

    suspend fun loadNextFeedElement(): PlayerFeedElementRepositoryResult

    fun getFeedElementById(id: String): FeedElement?

    fun removeFeedElement(id: String)

    /**
     * hasPrev and hasNext report whether a neighbour of the playing element exists.
     */
    fun hasPrev(): Boolean

    fun hasNext(): Boolean
}
