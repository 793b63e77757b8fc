/*
 * Result of loading the replay messages cache: success, or a failure whose cause may be null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages

internal sealed interface LivestreamReplayMessagesLoadCacheResult {
    object Success : LivestreamReplayMessagesLoadCacheResult

    data class Failed(
        val throwable: Throwable?,
    ) : LivestreamReplayMessagesLoadCacheResult
}
