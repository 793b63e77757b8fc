/*
 * Backs a vertical player pager: it turns the repository's feed elements and playing index,
 * together with local loading and error flags, into a single `State` that the UI observes. Each
 * feed element is mapped to a `PagerItem` whose type is chosen from the element's class and, for
 * livestreams, from its status. Player and user events move the repository's playing index, and
 * that change flows back into `viewStateFlow`. One-shot actions such as dismissing the player go
 * out through `actionsFlow`. `onCreate` starts the first load and the index collector, so it is
 * expected before the other events.
 */
package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.PagerItem
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class PlayerPagerViewModel(
    internal val playerFeedElementRepository: PlayerFeedElementRepository,
    private val autoPlayOnComplete: Boolean,
    private val storyBlockObservable: StoryBlockObservable,
    private val audioStateObservable: AudioStateObservable,
    internal val playerSharedViewModel: PlayerSharedViewModel,
    private val showMuteButton: Boolean,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val logger: PlayerPagerLogger
) : ViewModel() {

    /**
     * With replay 0 and no buffer, an action emitted while nothing is collecting is dropped rather
     * than delivered later.
     */
    private val _actionsFlow: MutableSharedFlow<Action> = MutableSharedFlow(replay = 0)
    val actionsFlow: Flow<Action> = _actionsFlow

    internal var lastPlayingIndex: Int? = null

    private val isLoadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val isErrorFlow: MutableStateFlow<PlayerFeedElementRepositoryResult.Error?> =
        MutableStateFlow(null)

    /**
     * Re-emits whenever any of the four sources changes, remapping the whole feed list each time.
     * Until a subscriber appears and the sources emit, it holds `State()`, which is an empty list
     * at index 0, not loading and no error.
     */
    val viewStateFlow: StateFlow<State> = combine(
        isLoadingFlow,
        isErrorFlow,
        playerFeedElementRepository.feedElementsFlow,
        playerFeedElementRepository.playingFeedElementIndexFlow
    ) { isLoading, error, feedElements, playingFeedElementIndexFlow ->
        val mappedFeedElements = feedElements.map { feedElement -> feedElement.toPagerItem() }
        State(
            mappedFeedElements,
            playingFeedElementIndexFlow,
            isLoading,
            error != null
        )
    }.stateIn(this.viewModelScope, SharingStarted.WhileSubscribed(), State())

    data class State(
        val pagerItems: List<PagerItem> = emptyList(),
        val currentIndex: Int = 0,
        val isLoading: Boolean = false,
        val isError: Boolean = false
    )

    sealed interface Action {
        object DismissPlayer : Action
    }

    /**
     * Returns an empty string, never null, when the repository has no playing element.
     */
    val currentElementId: String
        get() = playerFeedElementRepository.playingFeedElement?.id.orEmpty()

    val currentElementIndex: Int
        get() = playerFeedElementRepository.playingFeedElementIndex

    /**
     * `hasNext` is checked before the coroutine is launched, so the increment itself runs later on
     * the view model scope.
     */
    private fun goToNextVideo() {
        if (playerFeedElementRepository.hasNext()) {
            viewModelScope.launch {
                playerFeedElementRepository.playingFeedElementIndex += 1
            }
        }
    }

    /**
     * At the end of the feed, a story block wraps back to the first element, and any other host
     * closes the player. For example, with 5 elements at index 4, a story block goes to index 0.
     */
    private fun goToNextVideoOrHandleEndOfFeed() {
        if (playerFeedElementRepository.hasNext()) {
            playerFeedElementRepository.playingFeedElementIndex += 1
        } else if (storyBlockObservable.isStoryBlock) {
            playerFeedElementRepository.playingFeedElementIndex = 0
        } else {
            dismiss()
        }
    }

    private fun goToPrevVideo() {
        if (playerFeedElementRepository.hasPrev()) {
            playerFeedElementRepository.playingFeedElementIndex -= 1
        }
    }

    private fun dismiss() {
        viewModelScope.launch {
            _actionsFlow.emit(Action.DismissPlayer)
        }
    }

    /**
     * When no mute button is shown, audio is forced on here.
     */
    private fun setPlayerSound() {
        if (!showMuteButton) {
            audioStateObservable.unMute()
        }
    }

    fun onDestroy() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPlayerPagerClosed)
    }

    /**
     * Launches two independent coroutines. The first brackets the initial load with the loading
     * flag and records only an `Error` result. The second reacts to every playing-index change.
     */
    fun onCreate(selectedIndex: Int) {
        setPlayerSound()
        viewModelScope.launch {
            isLoadingFlow.value = true
            // `selectedIndex` is handed to the repository as the element to start from.
            val result = playerFeedElementRepository.loadFirstFeedElements(selectedIndex)
            if (result is PlayerFeedElementRepositoryResult.Error) {
                isErrorFlow.value = result
            }
            isLoadingFlow.value = false
        }
        viewModelScope.launch {
            // `collectLatest` cancels the handling of the previous index as soon as a newer index
            // arrives.
            playerFeedElementRepository.playingFeedElementIndexFlow.collectLatest(
                PlayerPagerViewModelOnCreateClosure2x1(this@PlayerPagerViewModel)
            )
        }
    }

    /**
     * The playing index is set synchronously, so state observers see the new page before the next
     * element starts loading in the background.
     */
    fun onPlayingNewPlayable(index: Int) {
        playerFeedElementRepository.playingFeedElementIndex = index
        viewModelScope.launch {
            playerFeedElementRepository.loadNextFeedElement()
        }
    }

    /**
     * Without autoplay, the pager stays on the finished element. It is dismissed only when that
     * element is the last one.
     */
    fun onVideoEnded() {
        if (autoPlayOnComplete) {
            goToNextVideoOrHandleEndOfFeed()
        } else if (!playerFeedElementRepository.hasNext()) {
            dismiss()
        }
    }

    fun onPrevClicked() {
        goToPrevVideo()
    }

    fun onNextClicked() {
        goToNextVideo()
    }

    /**
     * The pager list is rebuilt only from the repository's `feedElementsFlow`. The failed page
     * therefore disappears when that flow emits the list without it.
     */
    fun onVideoFailedToLoad(feedElementId: String) {
        playerFeedElementRepository.removeFeedElement(id = feedElementId)
    }

    /**
     * Video and ad ids come from the element's `hashCode`. In the livestream branches, the smart
     * cast makes `toPagerItem()` resolve to the more specific extension below, not to this one.
     */
    private fun FeedElement.toPagerItem(): PagerItem = when (this) {
        is BetweenVideoAd -> PagerItem(
            id = hashCode().toLong(),
            type = PagerItem.ItemType.BETWEEN_AD,
            feedElement = this
        )
        is Video -> PagerItem(
            id = hashCode().toLong(),
            type = PagerItem.ItemType.VIDEO,
            feedElement = this
        )
        is Livestream -> toPagerItem()
        is ShowroomLivestream -> toPagerItem()
    }

    private fun Livestream.toPagerItem(): PagerItem = when (status) {
        LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> {
            // Live only with an Agora multi-host player available or a replay present; otherwise the trailer
            if ((providerInfo.name == LivestreamProvider.AGORA && livestreamPlayerFactory.hasMultiHostLivestreamPlayer())
                || replay != null
            ) {
                this.toLivePagerItem()
            } else this.toTrailerPagerItem()
        }
        // The lambda after `?:` runs only when the replay or its URL is null or the URL is empty.
        // It then falls back to the trailer item.
        LivestreamStatus.REPLAY -> {
            replay?.replayUrl?.takeIf { it.isNotEmpty() }?.let {
                this.toReplayPagerItem()
            } ?: {
                logger.e("Something went wrong with Livestream - no replay url")
                this.toTrailerPagerItem()
            }.invoke()
        }
        LivestreamStatus.IDLE, LivestreamStatus.COMPLETED -> this.toTrailerPagerItem()
    }

    /**
     * Unlike `Livestream`, this mapping throws `IllegalStateException` (via `error`) for IDLE and
     * COMPLETED. It also throws for REPLAY when replay is enabled but no URL is present.
     */
    private fun ShowroomLivestream.toPagerItem(): PagerItem = when (status) {
        LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> {
            this.toLivePagerItem()
        }
        LivestreamStatus.REPLAY -> {
            // With replay disabled, a REPLAY showroom is shown as completed, whatever its replay
            // data.
            if (!replayEnabled) {
                this.toCompletedPagerItem()
            } else {
                replay?.replayUrl?.takeIf { it.isNotEmpty() }?.let {
                    this.toReplayPagerItem()
                } ?: {
                    logger.e("Something went wrong with Livestream - no replay url")
                    error("Player cannot handle $this state without replay url and it should have been filtered out in the feed repository")
                }.invoke()
            }
        }
        LivestreamStatus.IDLE, LivestreamStatus.COMPLETED -> error("Player cannot handle $this state and it should have been filtered out in the feed repository")
    }

    /**
     * The type suffix makes the id differ per item type for the same livestream id. For example,
     * id "42" yields the hash of "42TRAILER" here but the hash of "42LIVE" for a live item, so a
     * status change also changes the pager id.
     */
    private fun Livestream.toTrailerPagerItem(): PagerItem = PagerItem(
        id = (this.id + "TRAILER").hashCode().toLong(),
        type = PagerItem.ItemType.TRAILER,
        feedElement = this
    )

    private fun Livestream.toReplayPagerItem(): PagerItem = PagerItem(
        id = (this.id + "REPLAY").hashCode().toLong(),
        type = PagerItem.ItemType.REPLAY,
        feedElement = this
    )

    private fun Livestream.toLivePagerItem(): PagerItem = PagerItem(
        id = (this.id + "LIVE").hashCode().toLong(),
        type = PagerItem.ItemType.LIVE,
        feedElement = this
    )

    /**
     * The showroom suffixes differ from the plain livestream ones, so the two kinds never share a
     * suffixed key for the same id.
     */
    private fun ShowroomLivestream.toLivePagerItem(): PagerItem = PagerItem(
        id = (this.id + "LIVE_SHOWROOM").hashCode().toLong(),
        type = PagerItem.ItemType.LIVE,
        feedElement = this
    )

    private fun ShowroomLivestream.toReplayPagerItem(): PagerItem = PagerItem(
        id = (this.id + "REPLAY_SHOWROOM").hashCode().toLong(),
        type = PagerItem.ItemType.REPLAY,
        feedElement = this
    )

    private fun ShowroomLivestream.toCompletedPagerItem(): PagerItem = PagerItem(
        id = (this.id + "COMPLETE_SHOWROOM").hashCode().toLong(),
        type = PagerItem.ItemType.COMPLETED,
        feedElement = this
    )
}
