/*
 * Builds the chat data source: two flows derived from one shared channel message flow, and a send
 * operation that wraps outgoing text in a "message" channel message. Both the message context and
 * the sender are cast to ChannelMessageObservable, so any other implementation throws
 * ClassCastException, at construction or on the first send.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.DefaultChannelContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.ErrorResult
import com.zendevia.channelconn.internal.SendSuccess
import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.Flow
import java.util.UUID

internal class ChatDataSourceImpl(
    messageObservable: ChatContext,
    private val sender: EntityContext
) : LivestreamChatDataSource {
    companion object {
        val chatTopics = listOf("message")
    }

    override val chatEnabledFlow: Flow<Boolean>

    override val chatEventFlow: Flow<LivestreamChatMessage>

    /**
     * Both flows wrap the same upstream instance and receive this source, so they share one
     * message stream.
     */
    init {
        val upstream = (messageObservable as ChannelMessageObservable).flow
        chatEnabledFlow = ChatFlow(upstream, this)
        chatEventFlow = ChatMessageFlow(upstream, this)
    }

    override suspend fun sendChatMessage(text: String?): LivestreamChatSendResult {
        // Each send gets a fresh random UUID as message_id, so two sends of identical text are
        // still distinct messages. The text is passed as given, even when it is null.
        val message = ChannelMessage(
            "message",
            mapOf("text" to text, "message_id" to UUID.randomUUID()),
            null
        )
        val sendResult = (sender as ChannelMessageObservable).send(message)

        // ErrorResult keeps its cause inside UnknownError, and a result equal to
        // DefaultChannelContext maps to NoConnection.
        return when (sendResult) {
            is SendSuccess -> LivestreamChatSendResult.Success
            is ErrorResult -> LivestreamChatSendResult.Failure.UnknownError(sendResult.cause)
            DefaultChannelContext -> LivestreamChatSendResult.Failure.NoConnection
        }
    }
}
