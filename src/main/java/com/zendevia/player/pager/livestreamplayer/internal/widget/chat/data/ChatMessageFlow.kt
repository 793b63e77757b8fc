/*
 * Converts a flow of livestream chat messages into domain chat messages one item at a time,
 * mapping the user type through ChatUserType.from and copying the other fields as they are.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageFlow(private val source: Flow<LivestreamChatMessage>) : Flow<ChatMessage> {
    override suspend fun collect(collector: FlowCollector<ChatMessage>) {
        // Each call to collect starts its own collection of source. Each item is emitted
        // downstream before the next one is taken, so the order of messages is kept.
        source.collect { message ->
            collector.emit(
                ChatMessage(
                    message.id,
                    message.elapsedTime,
                    message.username,
                    ChatUserType.from(message.userType),
                    message.text
                )
            )
        }
    }
}
