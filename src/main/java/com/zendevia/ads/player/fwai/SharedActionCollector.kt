/*
 * Reacts to actions broadcast on the player's shared view model. ResumePlayer goes through the
 * fragment's view model, PausePlayer pauses the player view directly, and OnPlayerPagerClosed
 * reports video completion. Any other action is ignored, and every branch that reads
 * fragment.viewModel depends on onViewCreated having assigned it.
 */
package com.zendevia.ads.player.fwai

import com.zendevia.ads.player.fwai.internal.ResumePlayback
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.flow.FlowCollector

internal class SharedActionCollector(
    private val fragment: FwaiVideoPlayerFragment,
) : FlowCollector<PlayerSharedViewModel.Action> {

    override suspend fun emit(value: PlayerSharedViewModel.Action) {
        when (value) {
            is PlayerSharedViewModel.Action.ResumePlayer -> {
                val viewModel = fragment.viewModel
                if (fragment.isCurrentFragmentVisible) {
                    if (!viewModel.overlayState.isVisible() &&
                        !(viewModel.fullscreenState.isInFullscreen() && viewModel.storyBlockState.isInCompactStoryBlockView())
                    ) {
                        viewModel.sendEvent(ResumePlayback)
                    }
                }
            }
            is PlayerSharedViewModel.Action.PausePlayer -> fragment.videoPlayerView.pause()
            is PlayerSharedViewModel.Action.OnPlayerPagerClosed -> {
                val viewModel = fragment.viewModel
                // Report completion only while the player is visible
                if (viewModel.isPlayerVisible.get()) {
                    // The completion event is built from the view model's own copy of the ad and
                    // its playId.
                    viewModel.eventTracker.track(
                        TrackingEvent.VisitorEvent.OnVideoCompleted(viewModel.video.toPlayable(), viewModel.playId)
                    )
                }
            }
            else -> Unit
        }
    }
}
