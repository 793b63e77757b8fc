package com.zendevia.channelconn.internal

/**
 * Read side of the channel: the stream of its messages.
 */
interface ChatContext {
    val flow: ChannelConnFlow
}
