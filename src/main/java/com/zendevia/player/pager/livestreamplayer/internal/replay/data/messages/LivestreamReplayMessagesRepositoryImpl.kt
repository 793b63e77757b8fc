/*
 * Replays cached chat messages against a playback position as a stream of replay events. loadCache
 * pages every message from the API into memory. proceedTo then either emits each newly passed
 * message or, on a backward seek, hands off to resetTo, which emits one reset event with
 * everything up to the new time. Messages appear only after loadCache has filled the cache, since
 * both emitting paths read only from it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesLoadCacheResult
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LivestreamReplayMessagesRepositoryImpl(
    private val livestreamId: String,
    private val api: LivestreamReplayMessagesApi,
) : LivestreamReplayMessagesRepository {

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted with no collector is lost.
     */
    private val _messagesFlow = MutableSharedFlow<ReplayEvent<LivestreamChatMessage>>()
    override val messagesFlow: Flow<ReplayEvent<LivestreamChatMessage>> = _messagesFlow

    private val messagesCache = mutableListOf<LivestreamChatMessage>()
    private var since: Double = 0.0
    private var positionInSec = 0.0

    private suspend fun proceedMessages(newPosition: Double) {
        // Window is (old, new]: moving from 10 to 15 skips a message at 10, already sent, and
        // sends one at 15; emission follows cache order, not elapsed time.
        val messages = messagesCache.filter { it.elapsedTime > positionInSec && it.elapsedTime <= newPosition }
        positionInSec = newPosition
        messages.forEach { message ->
            _messagesFlow.emit(ReplayEvent.NewEvent(message))
        }
    }

    // Keeps requesting pages until the response carries no further "since" cursor.
    override suspend fun loadCache(): LivestreamReplayMessagesLoadCacheResult {
        while (true) {
            when (val result = api.getMessages(livestreamId, since)) {
                is LivestreamReplayMessagesApiResult.Failed -> {
                    return LivestreamReplayMessagesLoadCacheResult.Failed(result.throwable)
                }
                is LivestreamReplayMessagesApiResult.Success -> {
                    result.messages.apply {
                        // Keeps this page's cursor for the next request; the qualified name is
                        // needed because the bare since here is the apply receiver's own property.
                        this@LivestreamReplayMessagesRepositoryImpl.since = since ?: 0.0
                        messagesCache.addAll(result.messages.entries)
                        if (result.messages.since == null) {
                            return LivestreamReplayMessagesLoadCacheResult.Success
                        }
                    }
                }
                else -> return LivestreamReplayMessagesLoadCacheResult.Success
            }
        }
    }

    override suspend fun proceedTo(newPositionInSec: Double) {
        // An equal position goes forward and emits nothing, because the window is empty.
        if (newPositionInSec < positionInSec) {
            resetTo(newPositionInSec)
        } else {
            proceedMessages(newPositionInSec)
        }
    }

    override suspend fun resetTo(newPositionInSec: Double) {
        positionInSec = newPositionInSec
        _messagesFlow.emit(
            ReplayEvent.ResetEvent(
                messagesCache
                    .filter { it.elapsedTime <= newPositionInSec }
                    .sortedBy { it.elapsedTime },
            ),
        )
    }
}
