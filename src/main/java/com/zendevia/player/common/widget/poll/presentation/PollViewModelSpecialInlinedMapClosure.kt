/*
 * Presents a flow of PollViewModel.State as a flow of PollUiState, converting each upstream state
 * with toPollUiState as it is collected.
 */
package com.zendevia.player.common.widget.poll.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PollViewModelSpecialInlinedMapClosure(
    private val upstream: Flow<PollViewModel.State>
) : Flow<PollUiState> {

    override suspend fun collect(collector: FlowCollector<PollUiState>) {
        upstream.collect { state -> collector.emit(state.toPollUiState()) }
    }
}
