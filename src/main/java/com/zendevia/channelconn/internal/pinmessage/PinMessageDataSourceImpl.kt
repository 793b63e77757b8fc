/*
 * Exposes pin and unpin events by wrapping the ChatContext message flow in a PinMessageFlow
 * together with this instance.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import kotlinx.coroutines.flow.Flow

internal class PinMessageDataSourceImpl(
    messageObservable: ChatContext
) : LivestreamPinMessageDataSource {

    override val pinMessageEventFlow: Flow<LivestreamPinMessageEvent> =
        PinMessageFlow(messageObservable.flow, this)

    companion object {
        // These are the event names PinMessageEventCollector accepts, and "phx_reply" is among
        // them because a reply can carry the current pinned message.
        val supportedTypes = listOf(
            "pin_message",
            "unpin_message",
            "phx_reply"
        )
    }
}
