package com.zendevia.channelconn.internal

/**
 * One message on the livestream channel socket: its event name, its payload, and the reply status
 * (null for messages that are not replies).
 */
data class ChannelMessage(
    val event: String,
    val payload: Map<String, Any?>,
    val status: String? = null,
)
