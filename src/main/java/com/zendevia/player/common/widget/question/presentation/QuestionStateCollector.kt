/*
 * Adapts a downstream collector of QuestionUiState so each incoming view-model State is converted
 * with toQuestionUiState and then passed on.
 */
package com.zendevia.player.common.widget.question.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class QuestionStateCollector(
    private val collector: FlowCollector<QuestionUiState>,
) : FlowCollector<QuestionViewModel.State> {
    override suspend fun emit(value: QuestionViewModel.State) {
        collector.emit(value.toQuestionUiState())
    }
}
