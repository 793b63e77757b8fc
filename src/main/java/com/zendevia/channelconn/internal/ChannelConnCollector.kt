package com.zendevia.channelconn.internal

import com.zendevia.network.websocket.WebSocketMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each socket message on to [collector] as a [ChannelMessage].
 */
internal class ChannelConnCollector(
    private val collector: FlowCollector<ChannelMessage>,
    private val mapper: ChannelMessageObservable,
) : FlowCollector<WebSocketMessage> {
    override suspend fun emit(value: WebSocketMessage) {
        collector.emit(mapper.toChannelMessage(value))
    }
}
