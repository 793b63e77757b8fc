/*
 * Runs a video feed screen. It loads pages from the feed repository, reports failures to the error
 * reporter, and publishes a load state plus one-off view actions. Callers run the suspend methods
 * ending in "Coroutine". Each of the three loading ones sets Loading, queries the repository and
 * then sets Error or Success. A combined flow turns the repository elements, the focused element,
 * a delayed playback index, the loading flag and the PiP state into feed items with autoplay and
 * PiP flags. When PiP opens from this embed instance, the autoplay job is cancelled and the shared
 * autoplay player is released.
 */
package com.zendevia.videofeed.internal

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.videofeed.VideoFeedError
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.videofeed.internal.adapters.FeedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/*ktlint-disable function-naming*/

internal class VideoFeedViewModel(
    private val embedInstanceId: String,
    val feedRepository: FeedRepository,
    val autoplayPlayerManager: AutoplayPlayerManager,
    private val pipObservable: PipObservable,
    val pipCommander: PipCommander,
    private val errorReporter: FwErrorReporter,
) {
    /**
     * The SupervisorJob keeps one failing child, such as an action emit, from cancelling the
     * others or the eager feedItems sharing.
     */
    val scope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    val uiState = MutableStateFlow<UiState>(UiState.Initial)
    /**
     * This has no replay, so an action emitted while nothing is collecting is dropped.
     */
    val actions = MutableSharedFlow<ViewAction>()
    /**
     * While this is true, no feed item is marked for autoplay.
     */
    val isLoading = MutableStateFlow(false)
    /**
     * Only the item at this index may autoplay. It changes only through
     * delayedPlaybackIndexCoroutine.
     */
    val currentPlaybackIndex = MutableStateFlow(0)
    /**
     * This is a plain field read inside the combine transform. Changing it does not re-emit
     * feedItems until one of the combined flows changes.
     */
    var autoplayEnabled = false
    var autoplayJob: Job? = null

    /**
     * Shows loading first, then loads the first page, which sets the final state.
     */
    suspend fun initLoadCoroutine() {
        emitAction(ViewAction.ShowLoading)
        uiState.value = UiState.Loading
        loadFirstPage()
    }

    /**
     * Suspends for as long as the PiP state flow is collected, normally until the calling
     * coroutine is cancelled.
     */
    suspend fun pipModeObserverCoroutine() {
        pipObservable.isInPipModeStateFlow().collect(
            object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    // A false value, meaning PiP was left, is ignored. Autoplay is not restarted
                    // here.
                    if (value) {
                        // only react when PiP was opened from this embed instance
                        if (pipObservable.embedInstanceId == embedInstanceId) {
                            // The job is cancelled before the player is released, so the job does
                            // not keep driving a player that is being stopped.
                            autoplayJob?.cancel()
                            autoplayPlayerManager.releasePlayer()
                        }
                    }
                }
            },
        )
    }

    suspend fun loadNextPageCoroutine() {
        emitAction(ViewAction.ShowLoading)
        uiState.value = UiState.Loading
        val result = feedRepository.getMoreFeedElements()
        // This exhaustive when expression decides the state once the request finishes. Each error
        // is reported and becomes Error, while the end of the feed and success both become
        // Success.
        uiState.value = when (result) {
            is FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    VideoFeedError.LoadingNextPageFailed(
                        cause = VideoFeedError.Cause.NO_INTERNET_CONNECTION,
                    ),
                )
                Error("No internet connection")
            }
            is FeedResult.Error.GeneralError -> {
                errorReporter.report(
                    VideoFeedError.LoadingNextPageFailed(
                        message = result.e?.message ?: "Unknown error",
                        cause = VideoFeedError.Cause.UNKNOWN,
                    ),
                )
                Error(
                    result.e?.message ?: "Unknown error",
                )
            }
            is FeedResult.EndOfFeed -> {
                // Reaching the end is not an error. The state stays Success and the view is told
                // through this action.
                emitAction(ViewAction.NextPageEndOfFeed)
                UiState.Success
            }
            is FeedResult.Success -> {
                emitAction(ViewAction.PageLoadSuccess)
                UiState.Success
            }
        }
    }

    /**
     * This does not set Loading itself. Its callers do that before calling it.
     */
    private suspend fun loadFirstPage() {
        val result = feedRepository.getFeedElements()
        // Reporting and actions come first. The state is set afterwards in a second when over the
        // same result.
        when (result) {
            is FeedResult.Error.GeneralError -> {
                errorReporter.report(
                    VideoFeedError.LoadingFirstPageFailed(
                        message = result.e?.message ?: "Unknown error",
                        cause = VideoFeedError.Cause.UNKNOWN,
                    ),
                )
            }
            is FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    VideoFeedError.LoadingFirstPageFailed(
                        cause = VideoFeedError.Cause.NO_INTERNET_CONNECTION,
                    ),
                )
            }
            is FeedResult.EndOfFeed -> {
                emitAction(ViewAction.FirstPageEndOfFeed)
            }
            is FeedResult.Success -> {
                emitAction(ViewAction.PageLoadSuccess)
            }
        }
        // For example, a GeneralError with a null exception gives Error("Unknown error").
        uiState.value = when (result) {
            is FeedResult.Error.NoInternetConnectionError -> Error("No internet connection")
            is FeedResult.Error.GeneralError -> Error(result.e?.message ?: "Unknown error")
            is FeedResult.EndOfFeed,
            FeedResult.Success,
            -> UiState.Success
        }
    }

    /**
     * For example, a call with index 3 sets the index to 3 after one second, and feedItems then
     * lets item 3 autoplay. If the calling coroutine is cancelled during the delay, the index
     * stays as it was.
     */
    suspend fun delayedPlaybackIndexCoroutine(index: Int) {
        delay(1000)
        currentPlaybackIndex.value = index
    }

    /**
     * Stored data is cleared and this instance's PiP is closed before the reload, so no old
     * element stays playing in PiP.
     */
    suspend fun resetFeedCoroutine() {
        emitAction(ViewAction.ShowLoading)
        uiState.value = UiState.Loading
        feedRepository.clearData()
        pipCommander.closePip(embedInstanceId)
        loadFirstPage()
    }

    /**
     * This returns at once without waiting for delivery. On the main thread, the launched emit
     * runs only after the caller's current work, such as setting uiState, has finished.
     */
    fun emitAction(action: ViewAction) {
        scope.launch {
            yield()
            actions.emit(action)
        }
    }

    /**
     * Feed items built from the feed elements, the id of the focused element, the playback index,
     * the loading flag and the PiP state.
     * Playback is only allowed for the element at the playback index, which is updated after a one second delay.
     */
    val feedItems = combine(
        feedRepository.feedElements,
        CurrentElementIdFlow(
            feedRepository.currentFeedElementIndex,
            this,
        ),
        currentPlaybackIndex,
        isLoading,
        pipObservable.isInPipModeStateFlow(),
    ) { elements, selectedElementId, playbackIndex, isLoading, isInPip ->
        elements.mapIndexed { index, item ->
            FeedItem(
                feedElement = item,
                isAutoPlay = autoplayEnabled &&
                    index == playbackIndex &&
                    !isInPip &&
                    !isLoading &&
                    when (item) {
                        is Video -> true
                        is BetweenVideoAd -> true
                        is Livestream -> true
                        is ShowroomLivestream -> item.status == LivestreamStatus.REPLAY && item.replayEnabled
                    },
                // marked as in PiP only when PiP was opened from this embed instance
                isInPip = isInPip && pipObservable.embedInstanceId == embedInstanceId && (selectedElementId != null && item.id == selectedElementId),
            )
        }
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = listOf(),
    )
}
