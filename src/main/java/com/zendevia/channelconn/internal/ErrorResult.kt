package com.zendevia.channelconn.internal

/**
 * The server refused the message or the send failed; [cause] says why.
 */
data class ErrorResult(val cause: String) : ChannelContract
