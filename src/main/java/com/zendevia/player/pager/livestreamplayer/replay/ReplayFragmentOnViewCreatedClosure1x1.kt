/*
 * Forwards every ReplayViewModel.Action emitted into this collector to the fragment's
 * handleViewModelAction, with no filtering, transformation or state of its own.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ReplayFragmentOnViewCreatedClosure1x1(private val fragment: ReplayFragment) :
    FlowCollector<ReplayViewModel.Action> {

    override suspend fun emit(value: ReplayViewModel.Action) {
        fragment.handleViewModelAction(value)
    }
}
