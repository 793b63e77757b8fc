/*
 * On each emission, whose Boolean value is ignored, checks picture-in-picture for the embed
 * instance. A visible player leaving PiP tracks an active watch, and a visible, non-compact player
 * in PiP is sent Play.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import kotlinx.coroutines.flow.FlowCollector

internal class ReplayViewModelClosure1x1(
    private val viewModel: ReplayViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = with(viewModel) {
        val isInPip = pipObservable.isInPipMode(embedInstanceId)
        if (!isInPip && isVisible && wasInPip) {
            trackActiveWatch()
        }

        if (isInPip && isVisible) {
            if (!storyBlockCompactStateProvider.isInCompactStoryBlockView) {
                sendAction(ReplayViewModel.Action.Play)
            }
        }
        // Stored for the next emission's leaving-PiP check.
        wasInPip = pipObservable.isInPipMode(embedInstanceId)
    }
}
