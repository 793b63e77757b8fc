/*
 * Loads both replay caches one after the other, actions first and then messages, and folds their
 * outcomes into one result that says which load failed. The calls run in sequence in the caller's
 * coroutine, so the messages cache is never requested when the actions load fails.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsLoadCacheResult
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesLoadCacheResult
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository

internal class LoadReplayCachesUseCase(
    private val livestreamReplayActionsRepository: LivestreamReplayActionsRepository,
    private val livestreamReplayMessagesRepository: LivestreamReplayMessagesRepository,
) {

    /**
     * The Failed subtypes let callers tell which cache failed. The cause is passed through
     * unchanged and may be null.
     */
    sealed interface Result {
        object Success : Result

        sealed interface Failed : Result {
            val throwable: Throwable?

            data class LoadActionsFailed(override val throwable: Throwable?) : Failed
            data class LoadMessagesFailed(override val throwable: Throwable?) : Failed
        }
    }

    suspend operator fun invoke(): Result {
        when (val actionsResult = livestreamReplayActionsRepository.loadCache()) {
            is LivestreamReplayActionsLoadCacheResult.Failed -> {
                // Returning early here skips the messages load entirely.
                return Result.Failed.LoadActionsFailed(actionsResult.throwable)
            }
            is LivestreamReplayActionsLoadCacheResult.Success -> {
                // no op, proceed forward, to load cache for messages
            }
        }

        // This is reached only after the actions cache has loaded, so Success here means both
        // caches are loaded.
        when (val messagesResult = livestreamReplayMessagesRepository.loadCache()) {
            is LivestreamReplayMessagesLoadCacheResult.Failed -> {
                return Result.Failed.LoadMessagesFailed(messagesResult.throwable)
            }
            is LivestreamReplayMessagesLoadCacheResult.Success -> {
                return Result.Success
            }
        }
    }
}
