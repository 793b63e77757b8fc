package com.zendevia.channelconn.internal

/**
 * Sends one message on the livestream channel and reports how it went.
 */
interface EntityMessageSender {
    suspend fun send(message: ChannelMessage): ChannelContract
}
