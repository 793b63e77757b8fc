/*
 * Converts channel messages whose event is listed in chatTopics into LivestreamChatMessage values
 * and forwards them to the downstream collector; messages with any other event are dropped.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageMapper(
    private val collector: FlowCollector<LivestreamChatMessage>,
    private val repository: ChatDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val message = if (!ChatDataSourceImpl.chatTopics.contains(value.event)) {
            null
        } else {
            // These unchecked casts throw if any of the five payload fields is missing or has
            // another type, for example an integer elapsed_time, and the exception propagates out
            // of emit.
            LivestreamChatMessage(
                value.payload["id"] as String,
                value.payload["elapsed_time"] as Double,
                value.payload["username"] as String,
                value.payload["user_type"] as String,
                value.payload["text"] as String
            )
        }
        message?.let {
            collector.emit(it)
        }
    }
}
