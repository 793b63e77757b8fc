/*
 * Reacts to shared player actions coming from a flow. ResumePlayer sends an OnUiResumed event to
 * the replay view model, PausePlayer pauses the fragment's video view, and every other action is
 * ignored.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ReplayFragmentOnViewCreatedClosure3x1(private val fragment: ReplayFragment) :
    FlowCollector<PlayerSharedViewModel.Action> {

    override suspend fun emit(value: PlayerSharedViewModel.Action) {
        if (value is PlayerSharedViewModel.Action.ResumePlayer) {
            // The fragment counts as visible only when its streamable id equals the shared view
            // model's visibleElementId value at the moment the action arrives.
            val isVisible = fragment.streamable.id == fragment.playerSharedViewModel.visibleElementId.value
            fragment.viewModel.onEvent(
                ReplayViewModel.UiEvent.OnUiResumed(
                    isVisible
                )
            )
        } else if (value is PlayerSharedViewModel.Action.PausePlayer) {
            fragment.videoPlayerView.pause()
        }
    }
}
