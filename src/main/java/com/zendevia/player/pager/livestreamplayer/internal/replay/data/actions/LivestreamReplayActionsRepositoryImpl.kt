/*
 * Loads every replay action of one livestream into memory, then plays them back against a moving
 * playback position through a shared flow. loadCache must run first and pages through the API;
 * proceedTo then either emits the actions passed since the last position or, on a backward seek,
 * sends one reset event with the history up to that point. positionInSec is the boundary both
 * paths share, so each action is emitted once while playback moves forward.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsLoadCacheResult
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class LivestreamReplayActionsRepositoryImpl(
    private val livestreamId: String,
    private val api: LivestreamReplayActionsApi
) : LivestreamReplayActionsRepository {

    /**
     * No replay or buffer: emit waits for active collectors, and events emitted while nothing
     * collects are lost.
     */
    private val _actionsFlow = MutableSharedFlow<ReplayEvent<LivestreamReplayAction>>()
    override val actionsFlow: SharedFlow<ReplayEvent<LivestreamReplayAction>> by this::_actionsFlow

    private val actionsCache: ArrayList<LivestreamReplayAction> = arrayListOf()

    private var positionInSec = 0.0
    private var since = 0.0

    override suspend fun loadCache(): LivestreamReplayActionsLoadCacheResult {
        var result = api.getActions(livestreamId, since)
        var shouldLoadNextEntries = true
        while (shouldLoadNextEntries) {
            when (result) {
                is LivestreamReplayActionsApiResult.Success -> {
                    val actions = result.actions
                    // A null cursor marks the last page; it is stored as 0.0 while the loop below
                    // stops.
                    since = actions.since ?: 0.0
                    actionsCache.addAll(actions.entries)
                }
                is LivestreamReplayActionsApiResult.Failed ->
                    return LivestreamReplayActionsLoadCacheResult.Failed(result.throwable)
            }
            shouldLoadNextEntries = result is LivestreamReplayActionsApiResult.Success && result.actions.since != null
            if (shouldLoadNextEntries) {
                result = api.getActions(livestreamId, since)
            }
        }
        return LivestreamReplayActionsLoadCacheResult.Success
    }

    override suspend fun proceedTo(newPositionInSec: Double) {
        if (newPositionInSec < positionInSec) {
            resetTo(newPositionInSec)
        } else {
            proceedActions(newPositionInSec)
        }
    }

    override suspend fun resetTo(newPositionInSec: Double) {
        positionInSec = newPositionInSec
        val filteredAndSorterEntries = actionsCache.filter {
            it.elapsedTime <= positionInSec
        }.sortedBy { it.elapsedTime }

        _actionsFlow.emit(ReplayEvent.ResetEvent(filteredAndSorterEntries))
    }

    private suspend fun proceedActions(newPosition: Double) {
        val actions = actionsCache.filter {
            // Half-open window (old, new]: moving from 10 to 15 emits actions at 12 and 15 but not
            // one at 10, which the previous step already sent; they go out in cache order, not
            // sorted.
            it.elapsedTime > positionInSec && it.elapsedTime <= newPosition
        }
        positionInSec = newPosition

        actions.forEach { _actionsFlow.emit(ReplayEvent.NewEvent(it)) }
    }
}
