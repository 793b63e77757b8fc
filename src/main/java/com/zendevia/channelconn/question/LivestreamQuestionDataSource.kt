/*
 * Contract for a question source: three flows deliver newly arriving questions, highlight changes
 * and an initial list, while questionInteract submits an answer.
 */
package com.zendevia.channelconn.question

import com.zendevia.channelconn.LivestreamEntity
import kotlinx.coroutines.flow.Flow

interface LivestreamQuestionDataSource {
    val newQuestionFlow: Flow<LivestreamQuestion>
    val questionHighlightEventFlow: Flow<LivestreamQuestionHighlightEvent>
    val initialQuestionsFlow: Flow<List<LivestreamQuestion>>
    /**
     * Email is nullable, and failures come back as a Failure result rather than as a thrown error.
     */
    suspend fun questionInteract(
        id: String,
        answer: String,
        email: String?,
    ): LivestreamQuestionInteractResult
}
