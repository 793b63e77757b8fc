/*
 * Checks a new username, trims it, sends it to the repository and turns the repository outcome
 * into the use case's own Result. Each step is logged with the livestream id as a prefix.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UpdateUsernameResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class UpdateUsernameUseCase(
    private val livestreamId: String,
    private val usernameRepository: UsernameRepository,
    private val logger: LivestreamLogger,
) {

    /**
     * Tells a local validation failure apart from a failure that the repository reports.
     */
    sealed interface Result {
        object Success : Result

        sealed interface Failed : Result {
            object EmptyUsernameError : Failed

            data class ServerError(val errorMessage: String) : Failed
        }
    }

    suspend operator fun invoke(newUsername: String): Result {
        // The raw input is logged before it is checked.
        logger.i("$livestreamId - Updating username - $newUsername")
        // Empty or whitespace-only input, such as "   ", fails here and the repository is never
        // called.
        return if (newUsername.isBlank()) {
            Result.Failed.EmptyUsernameError
        } else {
            // Removes surrounding whitespace, so "  Ann " is sent as "Ann".
            val cleanedUsername = newUsername.trim().toString()
            // The sealed type makes this when cover every case without an else branch.
            when (val result = usernameRepository.updateUsername(cleanedUsername)) {
                UpdateUsernameResult.Success -> {
                    logger.v("$livestreamId - Username updated")
                    Result.Success
                }
                is UpdateUsernameResult.Failed -> {
                    logger.e("$livestreamId - Error updating username - ${result.cause}")
                    // The repository's cause text is passed on unchanged as errorMessage.
                    Result.Failed.ServerError(result.cause)
                }
            }
        }
    }
}
