/*
 * Maps a flow of view-model State to QuestionUiState; each collection collects the upstream
 * through QuestionStateCollector, converting values one by one.
 */
package com.zendevia.player.common.widget.question.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionViewModelSpecialInlinedMapClosure(
    private val upstream: Flow<QuestionViewModel.State>,
) : Flow<QuestionUiState> {
    override suspend fun collect(collector: FlowCollector<QuestionUiState>) {
        upstream.collect(QuestionStateCollector(collector))
    }
}
