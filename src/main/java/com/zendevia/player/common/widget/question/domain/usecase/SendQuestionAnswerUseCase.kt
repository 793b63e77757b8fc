/*
 * Sends a question answer through the repository and maps its outcome to this use case's own
 * Result. Each attempt and each failure is logged, prefixed with the feed element id.
 */
package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult

internal class SendQuestionAnswerUseCase(
    private val feedElementId: String,
    private val questionEventsRepository: QuestionEventsRepository,
    private val logger: PlayerLogger
) {
    internal sealed interface Result {
        object Success : Result
        data class Failed(val errorMessage: String?) : Result
        object AlreadyAnswered : Result
    }

    suspend operator fun invoke(
        id: String,
        answer: String,
        email: String?
    ): Result {
        // Logged before trimming, so the log shows the answer as given, surrounding spaces
        // included.
        logger.d("$feedElementId - Sending question answer - id: $id - answer: $answer")
        // Only outer whitespace goes: "  yes " is sent as "yes", and an all-blank answer is sent
        // as an empty string.
        val trimmedAnswer = answer.trim()
        return when (val result = questionEventsRepository.sendQuestionAnswer(id, trimmedAnswer, email)) {
            is SendQuestionAnswerResult.Success -> {
                Result.Success
            }
            is SendQuestionAnswerResult.AlreadyAnswered -> {
                Result.AlreadyAnswered
            }
            is SendQuestionAnswerResult.Failed -> {
                // The cause string is both logged and passed on as the error message.
                logger.e("$feedElementId - Error sending question answer - ${result.cause}")
                Result.Failed(errorMessage = result.cause)
            }
        }
    }
}
