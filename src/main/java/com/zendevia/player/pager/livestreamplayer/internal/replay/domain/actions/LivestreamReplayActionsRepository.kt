package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions

import kotlinx.coroutines.flow.Flow

internal interface LivestreamReplayActionsRepository {
    fun getActionsFlow(): Flow<*>

    suspend fun loadCache(): LivestreamReplayActionsLoadCacheResult

    /**
     * Position is in seconds; the use cases divide milliseconds by 1000.
     */
    suspend fun proceedTo(newPositionInSec: Double)

    suspend fun resetTo(newPositionInSec: Double)
}
