/*
 * Collects actions from the shared player view model and maps resume and pause onto the fragment's
 * own view model; any other action is ignored.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.player.common.PlayerSharedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class CompletedFragmentOnViewCreatedClosure3x1(
    private val fragment: CompletedFragment
) : FlowCollector<PlayerSharedViewModel.Action> {
    override suspend fun emit(value: PlayerSharedViewModel.Action) {
        when (value) {
            is PlayerSharedViewModel.Action.ResumePlayer -> {
                // The fragment counts as visible only when its livestream id equals the shared
                // model's visible element id, read at the moment the resume arrives.
                val isVisible = fragment.showroomLivestream.id == fragment.playerSharedViewModel.visibleElementId.value
                fragment.viewModel.onResumed(isVisible)
            }

            is PlayerSharedViewModel.Action.PausePlayer -> {
                fragment.viewModel.onPaused()
            }

            else -> {}
        }
    }
}
