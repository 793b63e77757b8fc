package com.zendevia.channelconn.internal

/**
 * Result of sending a message on the channel: SendSuccess, ErrorResult or DefaultChannelContext
 * (no connection).
 */
sealed interface ChannelContract
