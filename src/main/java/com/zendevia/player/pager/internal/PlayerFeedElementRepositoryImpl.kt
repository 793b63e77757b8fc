/*
 * Holds the list of feed elements shown by the player pager, the index of the playing element and
 * a set of hidden ids, and keeps livestream entries current from websocket messages.
 * loadFirstFeedElements fills the list once. For single content it uses the whole feed repository,
 * otherwise the lazy loader, and then it opens websocket channels for the loaded livestreams.
 * loadNextFeedElement appends one more lazily loaded element. Websocket payload and status
 * messages are collected in uiScope on the main thread, and each one swaps the matching element
 * for an updated copy. feedElementsFlow exposes the list with removed ids filtered out, while the
 * playing index and playingFeedElement refer to the unfiltered list.
 */
package com.zendevia.player.pager.internal

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.websocket.FeedWebSocketMessage
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.player.pager.internal.lazy.LazyLoader
import com.zendevia.player.pager.internal.log.PlayerFeedElementRepositoryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import java.util.Collections

internal class PlayerFeedElementRepositoryImpl(
    private val feedRepository: FeedRepository,
    private val feedResource: FeedResource,
    private val feedWebSocketService: FeedWebSocketService,
    private val lazyLoader: LazyLoader,
    private val logger: PlayerFeedElementRepositoryLogger,
) : PlayerFeedElementRepository {
    /**
     * Uses the Main dispatcher, so websocket updates and the eager feedElementsFlow run on the
     * main thread. SupervisorJob stops one failed child from cancelling the others.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Ids hidden by removeFeedElement. They are kept apart from the element list, so removing one
     * never changes the list's positions, and feedElementsFlow filters them out.
     */
    private val removedElementsFlow = MutableStateFlow<List<String>>(listOf())

    /**
     * The unfiltered list that the playing index, hasNext and the websocket updates all work on.
     */
    private val playerFeedElementsFlow = MutableStateFlow<List<FeedElement>>(listOf())

    init {
        uiScope.launch {
            // Messages are handled one at a time in arrival order; a message whose id matches no
            // loaded Streamable is only logged.
            feedWebSocketService.webSocketMessages.collect {
                when (it) {
                    is FeedWebSocketMessage.UpdatePayload -> {
                        updateStreamablePayload(
                            livestreamId = it.livestreamId, payload = it.payload
                        )
                    }

                    is FeedWebSocketMessage.UpdateStatus -> {
                        updateStreamableStatus(
                            livestreamId = it.livestreamId,
                            status = it.status,
                            replay = it.replay
                        )
                    }
                }
            }
        }
    }

    /**
     * Started eagerly, so its value stays current even with no collector, which getFeedElementById
     * relies on. Example: elements [a, b, c] with removed ids [b] emit [a, c].
     */
    override val feedElementsFlow = combine(
        playerFeedElementsFlow, removedElementsFlow
    ) { elements, removedElements ->
        elements.filterNot { it.id in removedElements }
    }.stateIn(uiScope, SharingStarted.Eagerly, listOf())

    private val _playingFeedElementIndexFlow: MutableStateFlow<Int> = MutableStateFlow(0)

    override val playingFeedElementIndexFlow: MutableStateFlow<Int> by ::_playingFeedElementIndexFlow

    override suspend fun loadFirstFeedElements(selectedIndex: Int): PlayerFeedElementRepositoryResult {
        return withContext(Dispatchers.IO) {
            // Once a list is loaded, later calls return Success without reloading and ignore
            // selectedIndex.
            if (playerFeedElementsFlow.value.isNotEmpty()) {
                return@withContext PlayerFeedElementRepositoryResult.Success
            }

            // Fetches the feed first if the repository has none, since the single-content branch
            // below reads that list directly.
            if (feedRepository.feedElements.value.isEmpty()) {
                feedRepository.getFeedElements()
            }

            val elements = when (feedResource) {
                is FeedResource.SingleContent -> feedRepository.feedElements.value

                else -> lazyLoader.loadFirstFeedElements(selectedIndex)
            }
            // The index is stored even when the list is empty, so getPlayingFeedElement then
            // returns null. It is stored before the list, so the pager never shows the list at
            // a stale index (whose page it would then select).
            _playingFeedElementIndexFlow.value = selectedIndex
            playerFeedElementsFlow.value = elements

            if (elements.isEmpty()) {
                return@withContext PlayerFeedElementRepositoryResult.Error.EmptyFeed
            } else {
                // Opens one websocket channel per Livestream or ShowroomLivestream in the loaded
                // list.
                subscribeToWebSocket(elements)
            }
            PlayerFeedElementRepositoryResult.Success
        }
    }

    override suspend fun loadNextFeedElement(): PlayerFeedElementRepositoryResult {
        if (feedResource is FeedResource.SingleContent) {
            // Single content has nothing further to load.
            return PlayerFeedElementRepositoryResult.Success
        }

        return withContext(Dispatchers.IO) {
            val newElements = lazyLoader.loadNextFeedElement()
            // update applies to the latest list atomically; a null result from the lazy loader
            // leaves the list unchanged and still reports Success.
            playerFeedElementsFlow.update { it + listOfNotNull(newElements) }
            PlayerFeedElementRepositoryResult.Success
        }
    }

    private fun subscribeToWebSocket(playerFeedElements: List<FeedElement>) {
        playerFeedElements.filterIsInstance<Livestream>().forEach {
            feedWebSocketService.channel(it.id)
        }
        playerFeedElements.filterIsInstance<ShowroomLivestream>().forEach {
            feedWebSocketService.channel(it.id)
        }
    }

    private fun updateFeedElement(
        oldFeedElement: FeedElement,
        newFeedElement: FeedElement
    ) {
        // The new list is built from the current value inside update, so a concurrent change to
        // the list is not overwritten.
        playerFeedElementsFlow.update { current ->
            val changedElements = current.toMutableList()
            // replaceAll matches by equals, so every element equal to oldFeedElement is replaced;
            // if an earlier update already swapped it out, nothing changes.
            Collections.replaceAll(changedElements, oldFeedElement, newFeedElement)
            changedElements.toList()
        }
    }

    private fun updateStreamablePayload(
        livestreamId: String?,
        payload: MultihostLivestreamProviderPayload
    ) {
        // Looks at the first element with this id only; a Livestream or ShowroomLivestream gets a
        // copy whose providerInfo carries the new payload.
        val oldFeedElement = playerFeedElementsFlow.value.firstOrNull { it.id == livestreamId }
        if (oldFeedElement is Streamable) {
            val newFeedElement = when (oldFeedElement) {
                is Livestream -> {
                    val providerInfo = oldFeedElement.providerInfo.copy(
                        payload = payload
                    )
                    oldFeedElement.copy(providerInfo = providerInfo)
                }

                is ShowroomLivestream -> {
                    val providerInfo = oldFeedElement.providerInfo.copy(
                        payload = payload
                    )
                    oldFeedElement.copy(providerInfo = providerInfo)
                }

                else -> oldFeedElement
            }
            updateFeedElement(
                oldFeedElement = oldFeedElement,
                newFeedElement = newFeedElement
            )
        } else {
            // Reached when no element has this id or the match is not Streamable.
            logger.e("Cannot update null Streamable element payload - $livestreamId", LogTarget.REMOTE)
        }
    }

    private fun updateStreamableStatus(
        livestreamId: String?,
        status: LivestreamStatus?,
        replay: LivestreamReplay?
    ) {
        val oldFeedElement = playerFeedElementsFlow.value.firstOrNull { it.id == livestreamId }
        // If status is COMPLETED, we have to replace it with REPLAY if the livestream has a replay.
        val finalStatus = when (status == LivestreamStatus.COMPLETED) {
            // Evaluates as (old element is Streamable with a replay URL) or (message carries a
            // replay). Example: COMPLETED with no old replay but a non-null message replay gives
            // REPLAY, while COMPLETED with neither gives COMPLETED.
            true -> when (oldFeedElement is Streamable && oldFeedElement.replay?.replayUrl != null || replay != null) {
                true -> LivestreamStatus.REPLAY
                else -> status
            }

            else -> status
        }
        if (oldFeedElement is Streamable) {
            val newFeedElement = when (oldFeedElement) {
                is Livestream -> {
                    // A null status or replay in the message keeps the element's current value.
                    oldFeedElement.copy(
                        status = finalStatus ?: oldFeedElement.status,
                        replay = replay ?: oldFeedElement.replay,
                    )
                }

                is ShowroomLivestream -> {
                    oldFeedElement.copy(
                        status = finalStatus ?: oldFeedElement.status,
                        replay = replay ?: oldFeedElement.replay,
                    )
                }
            }
            updateFeedElement(
                oldFeedElement = oldFeedElement,
                newFeedElement = newFeedElement
            )
        } else {
            logger.e("Cannot update null Streamable element status - $livestreamId", LogTarget.REMOTE)
        }
    }

    /**
     * Searches the filtered list, so an id passed to removeFeedElement returns null here.
     */
    override fun getFeedElementById(id: String): FeedElement? =
        feedElementsFlow.value.firstOrNull { it.id == id }

    /**
     * Read from the feed repository's full list, not from the player list.
     */
    override val firstFeedElement: FeedElement? get() =
        feedRepository.feedElements.value.firstOrNull()

    override val lastFeedElement: FeedElement? get() {
        return feedRepository.feedElements.value.lastOrNull()
    }

    /**
     * Indexes the unfiltered list; an index outside it gives null.
     */
    override val playingFeedElement: FeedElement? get() =
        playerFeedElementsFlow.value.getOrNull(
            _playingFeedElementIndexFlow.value
        )

    override var playingFeedElementIndex: Int
        get() = _playingFeedElementIndexFlow.value
        set(index) = updatePlayingFeedElementIndex(index)

    /**
     * True unless the playing index is the last position of the unfiltered list.
     */
    override fun hasNext(): Boolean =
        playerFeedElementsFlow.value.lastIndex != _playingFeedElementIndexFlow.value

    override fun hasPrev(): Boolean = _playingFeedElementIndexFlow.value != 0

    override fun removeFeedElement(feedElementId: String) {
        // Appends the id only. The element stays in the underlying list and keeps its position,
        // and only feedElementsFlow and getFeedElementById stop showing it.
        removedElementsFlow.update { it + feedElementId }
    }

    private fun updatePlayingFeedElementIndex(index: Int) {
        _playingFeedElementIndexFlow.value = index
        // The index must lie within the unfiltered list; the element there is reported to the feed
        // repository as the current one.
        val element = playerFeedElementsFlow.value[index]
        feedRepository.setCurrentFeedElementIndex(element)
    }
}
