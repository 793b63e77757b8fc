/*
 * Turns player UI events and observed player, picture-in-picture and StoryBlock state into a
 * stream of Action values for the player screens to collect, and reports video-finished analytics
 * and visitor tracking along the way. init starts three collectors in uiScope, and destroy cancels
 * that scope, after which nothing more is collected or emitted. onEvent either maps a UiEvent to
 * an Action that it sends at the end, or handles the event itself and returns early. Feed boundary
 * ids and the visible element id are published through state flows that callers update.
 */
package com.zendevia.player.common

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.ads.AdsError
import com.zendevia.player.common.analytics.VideoFinishedReporter
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("TooManyFunctions")
class PlayerSharedViewModel(
    private val feedResource: FeedResource,
    private val errorReporter: FwErrorReporter,
    private val eventTracker: EventTracker,
    private val playerOrchestrator: PlayerOrchestrator,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val autoPlayOnComplete: Boolean,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val pipObservable: PipObservable,
    private val videoFinishedReporter: VideoFinishedReporter,
    private val embedInstanceId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider
) {
    /**
     * The backing MutableSharedFlow has no replay, so an action emitted while nobody collects is
     * lost, and a late collector never sees earlier actions.
     */
    val actionFlow: SharedFlow<Action> by this::_actionFlow
    private val _actionFlow = MutableSharedFlow<Action>()

    /**
     * Starts with both ids empty, and callers see it only as a Flow, not as the StateFlow it is
     * backed by.
     */
    val lastFeedItemFlow: Flow<FeedElementState> by this::_lastFeedItemFlow
    private val _lastFeedItemFlow = MutableStateFlow(FeedElementState())

    /**
     * Stays an empty string until setVisibleElement is called.
     */
    val visibleElementId: StateFlow<String> by this::_visibleElementId
    private val _visibleElementId = MutableStateFlow("")

    /**
     * Read only by repeatMode and left at 0 until setFeedElementsSize runs, so until then the
     * single-element StoryBlock case cannot make repeatMode ONE.
     */
    private var feedElementsSize: Int = 0

    /**
     * SupervisorJob keeps one failing child from cancelling the other collectors and pending
     * emits, and Dispatchers.Main runs them on the main thread.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Holds the previous fullscreen value so that only a change from fullscreen to not fullscreen
     * triggers a restart.
     */
    private var wasStoryBlockInFullscreen = false

    /**
     * && binds tighter than ||, so the last test is (size == 1 && isStoryBlock): a multi-item feed
     * with autoplay on and 3 elements gives NONE, while a StoryBlock with 1 element, single
     * content, or autoplay off gives ONE.
     */
    val repeatMode: RepeatMode
        get() = if (feedResource is FeedResource.SingleContent || !autoPlayOnComplete || feedElementsSize == 1 && storyBlockObservable.isStoryBlock) {
            RepeatMode.ONE
        } else {
            RepeatMode.NONE
        }

    fun setFeedElementsSize(feedElementsSize: Int) {
        this.feedElementsSize = feedElementsSize
    }

    /**
     * Each call launches a new set of the three collectors in uiScope, so init is meant to run
     * after construction and before destroy.
     */
    fun init() {
        // For every playing-state change, the content id and compact-view flag are read at that
        // moment, not when the collector started.
        playerOrchestrator
            .isCurrentPlayerPlayingFlow()
            .onEach { isPlaying ->
                sendAction(
                    Action.UpdatePlayerStatus(
                        isPlaying = isPlaying,
                        contentId = playerOrchestrator.currentPlayerContentId,
                        isStoryBlockCompactView = isStoryBlockCompactView()
                    )
                )
            }
            .launchIn(uiScope)

        pipObservable
            .isInPipModeStateFlow()
            .onEach { isInPipMode ->
                if (isInPipMode) {
                    // Entering picture-in-picture syncs the player position; leaving it does
                    // nothing here.
                    playerOrchestrator.syncPlayerPosition()
                }
            }
            .launchIn(uiScope)

        storyBlockObservable
            .isStoryBlockFullScreenStateFlow
            .onEach { isFullScreen ->
                // When the StoryBlock leaves fullscreen, restart the livestream in the compact view muted
                if (!isFullScreen && wasStoryBlockInFullscreen) {
                    sendAction(Action.RestartLivestreamInCompactStoryblock(restartMuted = true))
                }
                // Updated after the check so the comparison uses the previous value; because the
                // field starts false, a first emission of false sends nothing.
                wasStoryBlockInFullscreen = isFullScreen
            }
            .launchIn(uiScope)
    }

    /**
     * Branches that send their own action or only cause side effects return early; the others
     * yield one action that is sent once at the end.
     */
    fun onEvent(event: UiEvent) {
        val action: Action = when (event) {
            UiEvent.OnCloseClicked -> {
                // Syncs the position before the Close action is sent.
                playerOrchestrator.syncPlayerPosition()
                Action.Close
            }

            UiEvent.OnBackButtonPressed -> {
                playerOrchestrator.syncPlayerPosition()
                // A back press only syncs the position and sends no action.
                return
            }

            is UiEvent.OnMoreClicked -> {
                sendAction(Action.OpenMore(event.feedElement))
                return
            }

            is UiEvent.OnNextClicked -> {
                sendAction(Action.GotoNext)
                // The action is launched first, but tracking runs synchronously, so the tracking
                // call finishes before the action is emitted.
                trackCompletedEvent(event.playable, event.playId)
                return
            }

            is UiEvent.OnPrevClicked -> {
                sendAction(Action.GotoPrevious)
                trackCompletedEvent(event.playable, event.playId)
                return
            }

            UiEvent.OnShoppingClosed -> Action.ShoppingClose
            UiEvent.OnShoppingOpened -> Action.ShoppingOpen

            UiEvent.OnSwipeLockRequired -> Action.LockSwipe
            UiEvent.OnSwipeUnLockRequired -> Action.UnlockSwipe

            is UiEvent.OnVideoPlaybackEnded -> {
                // Analytics are skipped when the element is null, but VideoEnded is still sent.
                event.feedElement?.let { sendAnalyticEventVideoCompleted(getVideoInfo(it)) }
                Action.VideoEnded
            }

            UiEvent.VideoPagerLoaded -> Action.NewVideoStartedPlaying
            UiEvent.VideoPagerLoadingFailed -> Action.VideoFeedLoadingFailed

            is UiEvent.OnVideoFailedToLoad -> {
                sendAction(Action.VideoFailedToLoad(event.feedElementId))
                // Besides notifying collectors, the failure is reported to the error reporter with
                // the same element id.
                errorReporter.report(AdsError.VideoLoadFailed(event.feedElementId))
                return
            }

            UiEvent.OnFullScreenClicked -> Action.NotifyFullScreenClicked
            UiEvent.OnPlayerPagerClosed -> {
                // Reports a finished video only when the repository has a playing element;
                // OnPlayerPagerClosed is sent either way.
                playerFeedElementRepository.playingFeedElement?.let { sendAnalyticEventVideoCompleted(getVideoInfo(it)) }
                Action.OnPlayerPagerClosed
            }

            UiEvent.OnResumePlayer -> Action.ResumePlayer
            UiEvent.OnPausePlayer -> Action.PausePlayer

            UiEvent.OnStoryBlockAttached -> Action.NotifyStoryBlockAttached
            UiEvent.OnStoryBlockDetached -> Action.NotifyStoryBlockDetached
            UiEvent.OnEnterLivestreamInCompactStoryBlock -> Action.OpenFullscreenStoryBlock

            is UiEvent.OnFeedPageChanged, is UiEvent.OnLivestreamCompleted -> {
                // The else branch is required for the when expression but cannot be reached,
                // because the outer branch admits only these two types; a page change with a null
                // element returns without reporting.
                val feedElement = when (event) {
                    is UiEvent.OnFeedPageChanged -> event.feedElement ?: return
                    is UiEvent.OnLivestreamCompleted -> event.streamable
                    else -> return
                }
                sendAnalyticEventVideoCompleted(getVideoInfo(feedElement))
                return
            }
        }

        sendAction(action)
    }

    fun onUpdateFeedElementState() {
        // A missing first or last element becomes an empty id, which matches the default
        // FeedElementState.
        val firstFeedElement = playerFeedElementRepository.firstFeedElement?.id ?: ""
        val lastFeedElement = playerFeedElementRepository.lastFeedElement?.id ?: ""

        // tryEmit on a MutableStateFlow always succeeds, and a state equal to the current one is
        // not re-delivered to collectors.
        _lastFeedItemFlow.tryEmit(FeedElementState(firstFeedElement, lastFeedElement))
    }

    fun setVisibleElement(elementId: String) {
        _visibleElementId.value = elementId
    }

    /**
     * Builds VideoInfo from the element plus the embed instance id and the feed type, channel and
     * playlist ids from the info provider.
     */
    private fun getVideoInfo(feedElement: FeedElement) =
        feedElement.toVideoInfo(
            embedInstanceId = embedInstanceId,
            feedType = feedResourceInfoProvider.feedType,
            channelId = feedResourceInfoProvider.channelId,
            playlistId = feedResourceInfoProvider.playlistId
        )

    private fun isStoryBlockCompactView() =
        storyBlockCompactStateProvider.isInCompactStoryBlockView

    private fun sendAction(action: Action) {
        // Launching lets non-suspending callers emit; once uiScope is cancelled, the launched
        // coroutine never runs its body.
        uiScope.launch { _actionFlow.emit(action) }
    }

    private fun sendAnalyticEventVideoCompleted(info: VideoInfo) {
        videoFinishedReporter.report(VideoFinishedEvent(info))
    }

    private fun trackCompletedEvent(playable: Playable?, playId: String) {
        // A null playable skips visitor tracking entirely.
        if (playable == null) return
        val trackingEvent = TrackingEvent.VisitorEvent.OnVideoCompleted(
            playable = playable,
            playId = playId
        )
        eventTracker.track(trackingEvent)
    }

    fun destroy() {
        // Stops the collectors started by init and any pending emits; the scope cannot be
        // restarted, so a later init or sendAction has no effect.
        uiScope.cancel()
    }

    /**
     * Commands sent through actionFlow to the player screens, built by onEvent and by the
     * collectors in init.
     */
    sealed interface Action {
        object Close : Action
        /**
         * Defaults to false, but the fullscreen collector in init always passes true.
         */
        data class RestartLivestreamInCompactStoryblock(val restartMuted: Boolean = false) : Action
        object ShoppingOpen : Action
        object ShoppingClose : Action
        object GotoNext : Action
        object GotoPrevious : Action
        object NewVideoStartedPlaying : Action
        object VideoEnded : Action
        object VideoFeedLoadingFailed : Action
        object ResumePlayer : Action
        object PausePlayer : Action
        object NotifyFullScreenClicked : Action
        object NotifyStoryBlockAttached : Action
        object NotifyStoryBlockDetached : Action
        data class UpdatePlayerStatus(
            val isPlaying: Boolean,
            val contentId: String,
            val isStoryBlockCompactView: Boolean
        ) : Action
        data class NotifyStoryBlockFullscreenChanged(val isFullscreen: Boolean) : Action
        data class OpenMore(val feedElement: FeedElement) : Action
        data class VideoFailedToLoad(val feedElementId: String) : Action
        object LockSwipe : Action
        object UnlockSwipe : Action
        object OnPlayerPagerClosed : Action
        object OpenFullscreenStoryBlock : Action
    }

    /**
     * Empty strings mean no first or last element id is known.
     */
    data class FeedElementState(val firstFeedElementId: String = "", val lastFeedElementId: String = "")

    /**
     * Inputs from the player UI, each handled by exactly one branch of onEvent.
     */
    sealed interface UiEvent {
        object OnCloseClicked : UiEvent
        data class OnMoreClicked(val feedElement: FeedElement) : UiEvent
        class OnLivestreamCompleted(val streamable: Streamable) : UiEvent
        object OnFullScreenClicked : UiEvent
        /**
         * A null playable still moves to the next item but sends no completion tracking; the same
         * holds for OnPrevClicked.
         */
        data class OnNextClicked(val playable: Playable?, val playId: String) : UiEvent
        data class OnPrevClicked(val playable: Playable?, val playId: String) : UiEvent
        object VideoPagerLoaded : UiEvent
        object VideoPagerLoadingFailed : UiEvent
        object OnShoppingOpened : UiEvent
        object OnShoppingClosed : UiEvent
        object OnSwipeLockRequired : UiEvent
        object OnSwipeUnLockRequired : UiEvent
        object OnStoryBlockAttached : UiEvent
        object OnStoryBlockDetached : UiEvent
        object OnResumePlayer : UiEvent
        object OnPausePlayer : UiEvent
        class OnFeedPageChanged(val feedElement: FeedElement?) : UiEvent
        class OnVideoPlaybackEnded(val feedElement: FeedElement?) : UiEvent
        object OnPlayerPagerClosed : UiEvent
        object OnBackButtonPressed : UiEvent
        data class OnVideoFailedToLoad(val feedElementId: String) : UiEvent
        object OnEnterLivestreamInCompactStoryBlock : UiEvent
    }
}
