/*
 * Returns the repository's question event stream unchanged; invoking the use case only delegates
 * to observeEvents.
 */
package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository

internal class ObserveQuestionUseCase(
    private val questionEventsRepository: QuestionEventsRepository
) {
    suspend operator fun invoke() =
        questionEventsRepository.observeEvents()
}
