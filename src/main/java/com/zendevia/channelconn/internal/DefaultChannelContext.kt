package com.zendevia.channelconn.internal

/**
 * Stateless ChannelContract shared through INSTANCE.
 */
object DefaultChannelContext : ChannelContract
