package com.zendevia.player.pager.videoplayer.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.uikit.toPlayable
import com.google.common.annotations.VisibleForTesting
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ViewModel for [com.zendevia.player.pager.videoplayer.VideoPlayerFragment].
 *
 * @param playId the ID of the play.
 * @param videoId the ID of the video.
 * @param storyBlockCompactStateProvider the provider for the widget compact view state.
 * @param moreOptionsViewHelper the helper for the more options view.
 * @param storyBlockObservable the observer for the story block.
 * @param playerFeedElementRepository the repository for the feed element.
 * @param eventTracker the event tracker.
*/
class VideoPlayerViewModel(
    private val playId: String,
    private val videoId: String,
    private val moreOptionsViewHelper: MoreOptionsViewHelper,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val eventTracker: EventTracker
) : ViewModel() {
    /**
     * Read only by onResumed; it does not block Start here, which the fragment checks itself.
     */
    private var isShoppingOpen = false
    private val _actionsFlow = MutableSharedFlow<Action>()

    /**
     * A [SharedFlow] of [Action] that [VideoPlayerFragment] collects and performs.
     */
    val actionsFlow: SharedFlow<Action> = _actionsFlow

    /**
     * Interface representing the actions that a [VideoPlayerFragment] can perform.
     */
    sealed interface Action {

        /**
         * Data class representing an action to prepare a video for playback.
         *
         * @param playable the video to be prepared for playback.
         * @param playWhenReady whether the video should start playing when ready.
         */
        data class Prepare(val playable: Playable, val playWhenReady: Boolean = false) : Action

        /**
         * Object representing an action to start video playback.
         */
        object Start : Action

        /**
         * Object representing an action to pause video playback.
         */
        object Pause : Action

        /**
         * Object representing an action to resume video playback.
         */
        object Resume : Action

        /**
         * Data class representing an action to seek to a specific position in the video.
         *
         * @param position the position to seek to.
         */
        data class SeekTo(val position: Long) : Action

        /**
         * Data class representing an action to report visibility to the CTA button.
         *
         * @param isVisible whether the player is currently visible.
         */
        data class ReportVisibilityToCta(val isVisible: Boolean) : Action
    }

    @VisibleForTesting
    val latestVisibilityState = AtomicBoolean(false)

    fun onViewCreated() {
        val video = playerFeedElementRepository.getFeedElementById(videoId) as? Video
        // Throws IllegalArgumentException if the element is missing or not a Video.
        require(video != null) { "Feed element not a video" }
        // Prepares without autoplay; playback starts later through Start on visibility.
        sendAction(Action.Prepare(video.toPlayable(), false))
    }

    fun onShoppingOpen() {
        isShoppingOpen = true
    }

    fun onShoppingClosed() {
        isShoppingOpen = false
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        // Repeated reports of the same visibility are ignored, so Start or Pause is not re-sent.
        // Starts as false, so an initial invisible report does nothing.
        if (latestVisibilityState.get() == isVisible) {
            return
        }
        latestVisibilityState.set(isVisible)
        if (isVisible) {
            sendAction(Action.Start)
        } else {
            // Leaving the screen pauses and rewinds to the start, so the next show begins from
            // zero.
            sendAction(Action.Pause)
            sendAction(Action.SeekTo(0))
        }
        // The CTA button is told after the playback actions are queued, for both directions.
        sendAction(Action.ReportVisibilityToCta(isVisible))
    }

    fun onQuestionInteractionAnswered() {
        val video = playerFeedElementRepository.getFeedElementById(videoId)
        // A missing feed element skips tracking without error.
        if (video != null) {
            eventTracker.track(
                TrackingEvent.Interactions.SubmitQuestionResponse(
                    video.toPlayable(),
                    playId
                )
            )
        }
    }

    fun onQuestionOpened(isOpen: Boolean) {
        // Question open or close only pauses or resumes a visible player; otherwise it is ignored.
        if (!latestVisibilityState.get()) return

        sendAction(
            if (isOpen) {
                Action.Pause
            } else {
                Action.Resume
            }
        )
    }

    fun onPollAnswered(selectedOption: String) {
        val video = playerFeedElementRepository.getFeedElementById(videoId)
        if (video != null) {
            eventTracker.track(
                TrackingEvent.Interactions.SubmitPollResponse(
                    video.toPlayable(),
                    playId,
                    selectedOption
                )
            )
        }
    }

    fun onResumed(isVisible: Boolean, shouldResume: Boolean = true) {
        // Resume needs the page visible, shopping closed and the more options view hidden.
        if (isVisible && !isShoppingOpen && !moreOptionsViewHelper.isVisible) {
            if (shouldResumeIfStoryBlock() && shouldResume) {
                sendAction(Action.Resume)
            }
        }
    }

    private fun shouldResumeIfStoryBlock(): Boolean {
        // Resume is blocked only when the story block is both fullscreen and in compact view.
        return !storyBlockObservable.isInFullscreen ||
            !storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    fun onPlayerPagerClosed() {
        // Completion is tracked only if this page was visible when the pager closed.
        if (!latestVisibilityState.get()) return

        val video = playerFeedElementRepository.getFeedElementById(videoId)
        if (video != null) {
            eventTracker.track(TrackingEvent.VisitorEvent.OnVideoCompleted(video.toPlayable(), playId))
        }
    }

    private fun sendAction(action: Action) {
        // Each action is emitted in its own coroutine; with no replay, actions sent while nothing
        // collects wait until a collector subscribes.
        viewModelScope.launch { _actionsFlow.emit(action) }
    }
}
