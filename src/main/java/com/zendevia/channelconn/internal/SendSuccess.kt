package com.zendevia.channelconn.internal

/**
 * The server accepted the message; [message] is its reply.
 */
data class SendSuccess(val message: ChannelMessage) : ChannelContract
