package com.zendevia.ads.player.fwai.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.datatracking.EventTracker
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * View model of [com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment]: holds the ad, its play id
 * and visibility, and passes the fragment's playback events on through [eventFlow].
 */
internal class BetweenVideoAdViewModel(
    val playId: String,
    bvaVideoAd: BetweenVideoAd,
    moreOptionsViewHelper: MoreOptionsViewHelper,
    storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    storyBlockObservable: StoryBlockObservable,
    val eventTracker: EventTracker,
) : ViewModel() {

    val video: BetweenVideoAd = bvaVideoAd

    /** Whether the ad's page is the one shown; starts hidden. */
    val isPlayerVisible = AtomicBoolean(false)

    /** The more-options overlay over the player. */
    val overlayState = OverlayState(moreOptionsViewHelper)

    /** The story block's fullscreen state. */
    val fullscreenState = FullscreenState(storyBlockObservable)

    /** Whether the player sits in a compact story block. */
    val storyBlockState = StoryBlockState(storyBlockCompactStateProvider)

    private val _eventFlow = MutableSharedFlow<FwaiEvent>()
    val eventFlow: SharedFlow<FwaiEvent> = _eventFlow

    /**
     * Emitted in its own coroutine; with no replay, an event waits until a collector subscribes.
     */
    fun sendEvent(event: FwaiEvent) {
        viewModelScope.launch { _eventFlow.emit(event) }
    }

    class OverlayState(private val moreOptionsViewHelper: MoreOptionsViewHelper) {
        fun isVisible(): Boolean = moreOptionsViewHelper.isVisible
    }

    class FullscreenState(private val storyBlockObservable: StoryBlockObservable) {
        fun isInFullscreen(): Boolean = storyBlockObservable.isInFullscreen
    }

    class StoryBlockState(private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider) {
        fun isInCompactStoryBlockView(): Boolean = storyBlockCompactStateProvider.isInCompactStoryBlockView
    }
}
