/*
 * Collects actions from CompletedViewModel and hands each one to the fragment's
 * handleViewModelAction; this collector keeps no state of its own.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.player.pager.livestreamplayer.internal.completed.CompletedViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class CompletedFragmentOnViewCreatedClosure1x1(
    private val fragment: CompletedFragment
) : FlowCollector<CompletedViewModel.Action> {
    override suspend fun emit(value: CompletedViewModel.Action) {
        fragment.handleViewModelAction(value)
    }
}
