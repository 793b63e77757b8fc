package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages

import kotlinx.coroutines.flow.Flow

internal interface LivestreamReplayMessagesRepository {
    fun getMessagesFlow(): Flow<*>

    suspend fun loadCache(): LivestreamReplayMessagesLoadCacheResult

    /**
     * Position is in seconds; the use cases divide milliseconds by 1000.
     */
    suspend fun proceedTo(newPositionInSec: Double)

    suspend fun resetTo(newPositionInSec: Double)
}
