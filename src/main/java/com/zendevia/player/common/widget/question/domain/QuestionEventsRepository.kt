package com.zendevia.player.common.widget.question.domain

/**
 * Data-layer contract for the question event stream and answer submission.
 */
internal interface QuestionEventsRepository {
    suspend fun observeEvents()
    suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult
}
