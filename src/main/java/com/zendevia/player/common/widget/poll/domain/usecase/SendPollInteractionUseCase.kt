/*
 * Sends a poll answer through the repository and maps the repository's outcome onto this use
 * case's own Result, logging each attempt with the feed element id as a prefix. The caller passes
 * the poll id and the chosen option text. Only the Failed outcome is logged as an error, and only
 * it carries a cause, which may be null.
 */
package com.zendevia.player.common.widget.poll.domain.usecase

import android.annotation.SuppressLint
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult

internal class SendPollInteractionUseCase(
    private val feedElementId: String,
    private val pollEventsRepository: PollEventsRepository,
    private val logger: PlayerLogger
) {
    @SuppressLint("LongLogTag")
    suspend operator fun invoke(id: String, selectedOption: String): Result {

        logger.d("$feedElementId - Sending poll interaction - id: $id - selected option: $selectedOption")

        val result = pollEventsRepository.pollInteract(id, selectedOption)
        // This when has no else branch, so it compiles only while it covers every subtype of
        // SendPollInteractionResult.
        return when (result) {
            is SendPollInteractionResult.Success -> Result.Success

            is SendPollInteractionResult.AlreadyAnswered -> Result.AlreadyAnswered

            is SendPollInteractionResult.Failed -> {
                logger.e("$feedElementId - Error sending poll interaction - ${result.cause}")
                Result.Failed(cause = result.cause)
            }
        }
    }

    sealed interface Result {
        object Success : Result
        object AlreadyAnswered : Result
        data class Failed(val cause: String?) : Result
    }
}
