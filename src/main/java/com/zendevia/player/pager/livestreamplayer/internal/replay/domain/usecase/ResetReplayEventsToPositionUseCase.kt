/*
 * Resets both replay event sources to a player position, converting milliseconds to seconds, with
 * actions reset before messages.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository

internal class ResetReplayEventsToPositionUseCase(
    private val livestreamReplayActionsRepository: LivestreamReplayActionsRepository,
    private val livestreamReplayMessagesRepository: LivestreamReplayMessagesRepository,
) {

    suspend operator fun invoke(newPositionInMs: Long) {
        // Double division keeps sub-second precision, so 250 ms gives 0.25 s. Each repository call
        // finishes before the next one starts.
        livestreamReplayActionsRepository.resetTo(newPositionInMs.toDouble() / MILLISECONDS_IN_ONE_SEC)
        livestreamReplayMessagesRepository.resetTo(newPositionInMs.toDouble() / MILLISECONDS_IN_ONE_SEC)
    }

    companion object {
        const val MILLISECONDS_IN_ONE_SEC = 1000
    }
}
