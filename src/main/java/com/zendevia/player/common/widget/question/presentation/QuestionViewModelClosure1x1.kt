/*
 * Routes events from a flow of nullable QuestionEvent to the view model, sending Question and
 * Reset to the matching handle overload.
 */
package com.zendevia.player.common.widget.question.presentation

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionViewModelClosure1x1(
    private val model: QuestionViewModel
) : FlowCollector<QuestionEvent?> {

    override suspend fun emit(value: QuestionEvent?) {
        when (value) {
            is QuestionEvent.Question -> model.handle(value)
            is QuestionEvent.Reset -> model.handle(value)
            else -> Unit
        }
    }
}
