/*
 * Result of loading the replay actions cache: either success, or a failure whose cause may be
 * null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions

internal sealed interface LivestreamReplayActionsLoadCacheResult {
    object Success : LivestreamReplayActionsLoadCacheResult

    data class Failed(
        val throwable: Throwable?
    ) : LivestreamReplayActionsLoadCacheResult
}
