/*
 * Forwards pin changes from live replay actions: each new event's data goes through impl's
 * mapToPinMessage, and only non-null results reach the collector.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessagesRepositoryReplayImplSpecialInlinedMapNotNullClosure(
    private val source: Flow<ReplayEvent.NewEvent<LivestreamReplayAction>>,
    private val impl: ChatMessagesRepositoryReplayImpl,
) : Flow<PinMessage> {
    override suspend fun collect(collector: FlowCollector<PinMessage>) {
        source.collect { event ->
            with(impl) { event.data.mapToPinMessage() }?.let {
                // Events that map to null emit nothing. This differs from the reset flow, which
                // always emits a value, so Unpinned appears here only if mapToPinMessage returns
                // it.
                collector.emit(it)
            }
        }
    }
}
