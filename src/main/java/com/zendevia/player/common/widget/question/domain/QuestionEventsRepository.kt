/*
 * Contract for the question data source: a stream of question events that may be null, and answer
 * submission.
 */
package com.zendevia.player.common.widget.question.domain

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.Flow

internal interface QuestionEventsRepository {
    suspend fun observeEvents(): Flow<QuestionEvent?>
    suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult
}
