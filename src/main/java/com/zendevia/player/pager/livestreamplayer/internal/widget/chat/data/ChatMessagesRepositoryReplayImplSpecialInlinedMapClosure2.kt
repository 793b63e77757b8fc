/*
 * Rebuilds the chat list on each replay reset: every reset event becomes one emitted list, made by
 * mapping each message in previousData through impl's mapToChatMessage.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessagesRepositoryReplayImplSpecialInlinedMapClosure2(
    private val source: Flow<ReplayEvent.ResetEvent<LivestreamChatMessage>>,
    private val impl: ChatMessagesRepositoryReplayImpl,
) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        source.collect {
            // The list keeps previousData's order, and an empty previousData emits an empty list.
            collector.emit(it.previousData.map { message -> with(impl) { message.mapToChatMessage() } })
        }
    }
}
