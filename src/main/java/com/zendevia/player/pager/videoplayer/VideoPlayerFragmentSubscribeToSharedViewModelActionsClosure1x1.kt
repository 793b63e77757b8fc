/*
 * Passes shared player actions to this fragment: resume and pager-close go through its view model,
 * and pause goes straight to the player view. Any other action is ignored.
 */
package com.zendevia.player.pager.videoplayer

import com.zendevia.player.common.PlayerSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class VideoPlayerFragmentSubscribeToSharedViewModelActionsClosure1x1(
    private val fragment: VideoPlayerFragment
) : FlowCollector<PlayerSharedViewModel.Action> {

    override suspend fun emit(value: PlayerSharedViewModel.Action) {
        when (value) {
            is PlayerSharedViewModel.Action.ResumePlayer -> {
                // The view model resumes only if the page is visible and shopping is closed.
                fragment.viewModel.onResumed(fragment.isCurrentFragmentVisible)
            }
            is PlayerSharedViewModel.Action.PausePlayer -> {
                // This pause leaves the view model's visibility state unchanged.
                fragment.videoPlayerView.pause()
            }
            is PlayerSharedViewModel.Action.OnPlayerPagerClosed -> {
                // A completion event is tracked only if the page was last visible.
                fragment.viewModel.onPlayerPagerClosed()
            }
            else -> Unit
        }
    }
}
