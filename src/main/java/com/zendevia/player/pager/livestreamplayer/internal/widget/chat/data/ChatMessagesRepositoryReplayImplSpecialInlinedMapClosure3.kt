/*
 * Turns each replay reset event into exactly one pin state for the chat by scanning the actions in
 * previousData. Mapping is delegated to impl's mapToPinMessage.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessagesRepositoryReplayImplSpecialInlinedMapClosure3(
    private val source: Flow<ReplayEvent.ResetEvent<LivestreamReplayAction>>,
    private val impl: ChatMessagesRepositoryReplayImpl,
) : Flow<PinMessage> {
    override suspend fun collect(collector: FlowCollector<PinMessage>) {
        source.collect { event ->
            val pinMessage = event.previousData.mapNotNull { action -> with(impl) { action.mapToPinMessage() } }.lastOrNull()
            // Actions that map to null are dropped and the last remaining pin wins. For example,
            // actions mapping to [P1, null, P2] emit P2. If previousData is empty or nothing maps,
            // Unpinned is emitted.
            collector.emit(pinMessage ?: PinMessage.Unpinned)
        }
    }
}
