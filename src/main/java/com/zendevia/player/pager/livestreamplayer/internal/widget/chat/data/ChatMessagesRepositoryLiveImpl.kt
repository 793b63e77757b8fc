/*
 * Supplies the chat widget's live data from one chat data source and one pin-message data source.
 * Null events from both sources are dropped, and the rest are converted to domain types only while
 * a collector is active. Pin conversion calls back into this repository's mapToPinMessage, so the
 * pin flow keeps a reference to this instance. The two reset flows are separate SingleEventFlow
 * instances and are not built from the data sources. Sending checks the text here before handing
 * it to the chat data source.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.utility.SingleEventFlow

import kotlinx.coroutines.flow.Flow

import kotlinx.coroutines.flow.filterNotNull

internal class ChatMessagesRepositoryLiveImpl(
    private val livestreamChatDataSource: LivestreamChatDataSource,
    livestreamPinMessageDataSource: LivestreamPinMessageDataSource,
) : ChatMessagesRepository {

    override val chatEnabledFlow = livestreamChatDataSource.chatEnabledFlow

    /**
     * filterNotNull runs before conversion, so ChatMessageFlow only sees non-null messages.
     */
    override val chatMessagesFlow: Flow<ChatMessage> = ChatMessageFlow(livestreamChatDataSource.chatEventFlow.filterNotNull())
    override val chatMessagesReset: Flow<List<ChatMessage>> = SingleEventFlow()

    /**
     * This instance is passed while the constructor is still running. PinMessageFlow uses it only
     * inside collect, to call mapToPinMessage.
     */
    override val pinMessageFlow: Flow<PinMessage> =
        PinMessageFlow(livestreamPinMessageDataSource.pinMessageEventFlow.filterNotNull(), this)
    override val pinMessageReset: Flow<PinMessage> = SingleEventFlow()

    override suspend fun sendChatMessage(message: String): SendChatMessageResult {
        // Only an empty string is rejected here, without reaching the data source. A blank string
        // such as a single space is not empty and is still sent.
        if (message.isEmpty()) {
            return SendChatMessageResult.Failed.EmptyChatMessageError
        }
        // Both failure kinds become ConnectionError, so callers cannot tell a missing connection
        // from an unknown error.
        return when (livestreamChatDataSource.sendChatMessage(message)) {
            LivestreamChatSendResult.Success -> SendChatMessageResult.Success
            is LivestreamChatSendResult.Failure.NoConnection,
            is LivestreamChatSendResult.Failure.UnknownError -> SendChatMessageResult.Failed.ConnectionError
        }
    }

    /**
     * A reset event is converted from the pin event it wraps, so it produces the same Pinned or
     * Unpinned value as a plain pin event would. This is internal so that PinMessageFlow can call
     * it.
     */
    internal fun mapToPinMessage(pinMessageEvent: LivestreamPinMessageEvent): PinMessage {
        return when (pinMessageEvent) {
            is LivestreamPinMessageEvent.PinMessageEvent -> {
                pinMessageEvent.toPinMessage()
            }
            is LivestreamPinMessageEvent.ResetEvent -> {
                pinMessageEvent.messageEvent.toPinMessage()
            }
        }
    }

    /**
     * Pinned keeps only its text, and Unpinned becomes PinMessage.Unpinned, which carries no data.
     */
    private fun LivestreamPinMessageEvent.PinMessageEvent.toPinMessage() = when (this) {
        is LivestreamPinMessageEvent.PinMessageEvent.Pinned -> PinMessage.Pinned(text)
        is LivestreamPinMessageEvent.PinMessageEvent.Unpinned -> PinMessage.Unpinned
    }

}
