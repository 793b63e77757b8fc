package com.zendevia.feed

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import kotlinx.coroutines.flow.StateFlow

/**
 * A common interface for the Feed repository.
 *
 * This interface provides access to the list and management of feed elements.
 */
public interface FeedRepository {

    /**
     * This property holds the current index of a feed element.
     */
    public val currentFeedElementIndex: StateFlow<Int>

    /**
     * This property holds the list of feed elements.
     * It can be used to access the content of the feed.
     */
    public val feedElements: StateFlow<List<FeedElement>>

    /**
     * Returns the current feed element based on the selected index.
     * `includingAds` is a flag indicating whether to include ad elements when
     * retrieving the element.
     *
     * Usage:
     * ```
     * val currentElement = feedRepository.getCurrentFeedElement()
     * ```
     *
     * @return The current [FeedElement].
     */
    public fun getCurrentFeedElement(includingAds: Boolean = false): FeedElement?

    /**
     * Sets the selected index of the feed.
     *
     * @param feedElement The FeedElement to set as the selected index.
     */
    public fun setCurrentFeedElementIndex(feedElement: FeedElement)

    /**
     * Retrieves the feed elements.
     *
     * @return The result of the feed fetching operation, wrapped in a [FeedResult].
     */
    public suspend fun getFeedElements(): FeedResult

    /**
     * Retrieves more feed elements.
     *
     * @return The result of the feed fetching operation, wrapped in a [FeedResult].
     */
    public suspend fun getMoreFeedElements(): FeedResult

    /**
     * Checks if there are more feed elements available in the feed, before the current index.
     *
     * @return `true` if there are more elements, `false` otherwise.
     */
    public fun currentFeedElementHasPrevious(): Boolean

    /**
     * Checks if there are more feed elements available in the feed, after the current index.
     *
     * @return `true` if there are more elements, `false` otherwise.
     */
    public fun currentFeedElementHasNext(): Boolean

    /**
     * Retrieves the feed element at the specified index.
     * @param index The index of the feed element to be retrieved.
     * @return The [FeedElement] at the specified index.
     */
    public fun getFeedElementAtIndex(index: Int): FeedElement?

    /**
     * Returns index of provided feed element.
     * @param feedElement The [FeedElement] whose index is to be retrieved.
     * @return The index of the specified feed element.
     */
    public fun getFeedElementIndex(feedElement: FeedElement): Int

    /**
     * Clears all data from the repository.
     */
    public fun clearData()

    /**
     * Updates a feed element's streamablePayload based on livestream event data.
     *
     * @param streamableId The ID of the livestream post from event.
     * @param payload The MultihostLivestreamProviderPayload from event.
     */
    public fun updateStreamablePayload(streamableId: String, payload: MultihostLivestreamProviderPayload)

    /**
     * Updates a feed element's streamable status and replay based on livestream event data.
     *
     * @param streamableId The ID of the livestream post from event.
     * @param status The [LivestreamStatus] from event.
     * @param replay The replay from event.
     */
    public fun updateStreamableStatus(streamableId: String, status: LivestreamStatus?, replay: LivestreamReplay?)
}
