/*
 * Extracts the chat_enabled flag from non-error phx_reply messages and forwards it downstream.
 * Other messages, and replies whose chat_enabled value is missing or not a Boolean, emit nothing.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ChatEnabledMapper(
    private val collector: FlowCollector<Boolean>,
    private val repository: ChatDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val enabled = if (value.event == "phx_reply" &&
            value.event == "phx_reply" &&
            value.status != "error"
        ) {
            value.payload["chat_enabled"] as? Boolean
        } else {
            null
        }
        enabled?.let {
            collector.emit(it)
        }
    }
}
