/*
 * Turns lifecycle and visibility callbacks from the trailer view into one-shot Action events on
 * actionFlow, telling the view to set up, play or pause the trailer video and to set up a
 * countdown. The livestream is looked up once at construction, and its scheduled time decides
 * whether a countdown impression is still tracked. An atomic flag holds the last reported
 * visibility, so repeated reports are ignored, and it also decides whether closing the pager
 * records the trailer as completed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Theme
import com.zendevia.common.feed.Livestream
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.live.analytics.LivestreamEvent
import com.zendevia.player.pager.livestreamplayer.internal.live.analytics.LivestreamEventsMapper.toTrackingEvent
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class TrailerViewModel(
    private val playId: String,
    private val livestreamId: String,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val livestreamCountDownOption: LivestreamCountDownOption,
    private val timeHelper: TimeHelper,
    private val eventTracker: EventTracker,
    private val livestreamEventPayloadBuilder: LivestreamEventPayloadBuilder,
    playerFeedElementRepository: PlayerFeedElementRepository
) : ViewModel() {

    private var isCountDownImpressionTracked = false

    /**
     * Construction throws IllegalArgumentException when the id is unknown or maps to a
     * non-Livestream element.
     */
    private val livestream = playerFeedElementRepository.getFeedElementById(livestreamId) as? Livestream
        ?: throw IllegalArgumentException("Livestream with id $livestreamId not found")

    private val latestVisibilityState: AtomicBoolean = AtomicBoolean(false)

    /**
     * Parsed again on each read. An unparseable date falls back to 0, which fails the
     * scheduled-time check in trackCountDownImpression for any positive current time.
     */
    private val livestreamScheduledAt: Long
        get() = timeHelper.parseUTCDate(livestream.scheduledAtStr)?.time ?: 0L

    /**
     * Built fresh on each read, so tracking events see the livestream's current fields.
     */
    private val livestreamTrackingPayload: Map<String, Any>
        get() = livestreamEventPayloadBuilder.build(livestream, 0.0, false, emptyList(), null, null)

    private val _actionFlow: MutableSharedFlow<Action> = SingleEventFlow()
    val actionFlow: SharedFlow<Action> = _actionFlow

    /**
     * Completion is reported only if the trailer was last reported visible.
     */
    fun onPlayerPagerClosed() {
        if (latestVisibilityState.get()) {
            eventTracker.track(
                TrackingEvent.VisitorEvent.OnVideoCompleted(
                    livestream.trailer.toPlayable(),
                    playId
                )
            )
        }
    }

    /**
     * A resume always tries the impression, but playback also needs autoPlay and
     * shouldResumeIfStoryBlock.
     */
    fun onResumed(isResumed: Boolean, autoPlay: Boolean = true) {
        if (isResumed) trackCountDownImpression()
        if (isResumed && shouldResumeIfStoryBlock() && autoPlay) sendAction(Action.PlayVideo)
    }

    /**
     * InitializeVideo is queued before InitializeCountDown. A missing share URL is sent as an
     * empty description.
     */
    fun onViewCreated() {
        sendAction(Action.InitializeVideo)
        if (!livestreamCountDownOption.isHidden) {
            sendAction(
                Action.InitializeCountDown(
                    livestreamScheduledAt,
                    livestreamCountDownOption.theme == Theme.DARK,
                    livestream.caption,
                    livestream.shareUrl ?: ""
                )
            )
        }
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        // Duplicate reports are dropped, so true followed by true sends PlayVideoFromStart once.
        if (latestVisibilityState.get() == isVisible) return
        latestVisibilityState.set(isVisible)
        if (isVisible) {
            trackCountDownImpression()
        }

        // Becoming hidden, or becoming visible while shouldResumeIfStoryBlock is false, pauses
        // instead.
        if (isVisible && shouldResumeIfStoryBlock()) {
            sendAction(Action.PlayVideoFromStart)
        } else {
            sendAction(Action.PauseVideo)
        }
    }

    /**
     * Each action is emitted in its own coroutine in viewModelScope, so callers never suspend, and
     * nothing is sent after the scope is cancelled.
     */
    private fun sendAction(action: Action) {
        viewModelScope.launch {
            _actionFlow.emit(action)
        }
    }

    fun trackOnCountDownCalendarClicked() {
        eventTracker.track(
            LivestreamEvent.CountDownAddToCalendarClicked.toTrackingEvent(
                playId = playId,
                livestreamPayload = livestreamTrackingPayload
            )
        )
    }

    private fun shouldResumeIfStoryBlock(): Boolean {
        // False only when both flags are true; fullscreen true with compact false still resumes.
        return (!storyBlockObservable.isInFullscreen || !storyBlockCompactStateProvider.isInCompactStoryBlockView)
    }

    private fun trackCountDownImpression() {
        if (isCountDownImpressionTracked) return

        // Only track the impression while the livestream has not started yet
        val currentTime = timeHelper.currentTime()
        // Example: scheduled 1000, now 1500 returns early without setting the flag, so a later
        // call checks again. Equal times still track.
        if (livestreamScheduledAt < currentTime) return

        // The flag is set before tracking, so at most one impression is sent per view model.
        isCountDownImpressionTracked = true
        eventTracker.track(
            LivestreamEvent.CountDownImpression.toTrackingEvent(
                playId = playId,
                livestreamPayload = livestreamTrackingPayload
            )
        )
    }

    sealed interface Action {
        object PlayVideo : Action
        object PlayVideoFromStart : Action
        object PauseVideo : Action
        object InitializeVideo : Action

        /**
         * goalDateTime comes from livestreamScheduledAt, or 0 when parsing fails. eventDescription
         * carries the share URL.
         */
        data class InitializeCountDown(
            val goalDateTime: Long,
            val isDarkMode: Boolean,
            val eventTitle: String,
            val eventDescription: String
        ) : Action
    }
}
